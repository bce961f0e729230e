/*
 * Read-only version data with no setters and no constructor arguments, so values can only be set
 * by reflection-based decoding. Fields that are never set keep Java defaults: 0 for the two int
 * versions and null for the strings.
 */
package com.solmero.android.upgrade.content;

/**
 * 版本信息：低于 lowerVersion 强制升级，低于 upperVersion 推荐升级
 */
public class UpgradeInfo {

    private int lowerVersion;
    private int upperVersion;
    private String currentVersion;
    private String link;
    private String forcing;
    private String recommendation;

    public int getLowerVersion() {
        return lowerVersion;
    }

    public int getUpperVersion() {
        return upperVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getLink() {
        return link;
    }

    public String getForcing() {
        return forcing;
    }

    public String getRecommendation() {
        return recommendation;
    }
}
