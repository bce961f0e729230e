/*
 * Holds what Downloader needs for one download in package-private fields that it reads directly;
 * destination stays null until setDestination is called.
 */
package unnamed;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 一个下载请求：地址、保存位置、通知栏
 */
public class DownloadRequest {

    final Uri uri;
    File destination;
    boolean showNotification;
    String title;
    String description;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    /**
     * 保存到公共目录 dirType 下的 name
     */
    public void setDestination(String dirType, String name) {
        // The path is resolved when this is called, from the shared external directory for
        // dirType.
        destination = new File(Environment.getExternalStoragePublicDirectory(dirType), name);
    }

    public void setNotification(boolean show, String title, String description) {
        this.showNotification = show;
        this.title = title;
        this.description = description;
    }
}
