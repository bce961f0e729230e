// Stand-in for the camera and liveness SDK's access credentials (a device SDK not served here).
package com.oliveapp.face.livenessdetectorsdk.datatype;

public class AccessInfo {

    private static final AccessInfo INSTANCE = new AccessInfo();

    private String accessId;
    private String accessSecret;

    public static AccessInfo getInstance() {
        return INSTANCE;
    }

    public void setAccessInfo(String accessId, String accessSecret) {
        this.accessId = accessId;
        this.accessSecret = accessSecret;
    }
}
