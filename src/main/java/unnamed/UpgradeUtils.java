/*
 * Static helpers for the APK download and install side of the upgrade flow. bindDownloadService
 * starts and binds the download service; on connection, downloadConnection stores the service's
 * downloader and notifies UpgradeManager's handler, which then calls download. download writes
 * upgrade.apk into the public Downloads folder and returns the enqueued id, and installApk
 * launches the system installer on that same file. The "upgrade" preferences remember which
 * version was last handed to the installer.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;

import com.solmero.android.common.AppContext;
import com.solmero.android.downloader.DownloadService;
import com.solmero.android.upgrade.R;

import java.io.File;

/**
 * 下载、安装的工具类；
 */
public class UpgradeUtils {

    // Download
    private static String downloadId;
    /**
     * Passed to every request to show a download notification; nothing here changes it.
     */
    private static boolean showNotification = true;
    private static NotificationManager notificationManager;

    /**
     * Stays null until the service connects, and download returns null while it is unset.
     */
    private static Downloader downloadManager;

    /**
     * Message code shared with UpgradeManager's handler to signal that the service is connected
     * and downloading can start.
     */
    static final int ACTION_DOWNLOAD_SERVICE_CONNECTION = 10001;

    /**
     * 获取SHAREPREFERENCE中存储的版本信息
     */
    public static int getSavedVersionCode() {
        // Returns 0 when nothing has been saved; saveVersionCode(0) returns it to that same state.
        return AppContext.getContext().getSharedPreferences("upgrade", Context.MODE_PRIVATE)
                .getInt("versionCode", 0);
    }

    /**
     * 下载apk文件
     */
    public static String download(String url, String version) {
        // Any earlier upgrade.apk is removed first, so installApk finds no file until the new
        // download has written one.
        File targetFile = getDownloadFile();
        if (targetFile != null) {
            if (targetFile.exists()) {
                targetFile.delete();
            }

            try {
                DownloadRequest request = new DownloadRequest(Uri.parse(url));
                // Uses the same folder and file name as getDownloadFile, which installApk reads
                // later.
                request.setDestination(Environment.DIRECTORY_DOWNLOADS, "upgrade.apk");
                request.setNotification(showNotification, AppContext.getContext().getString(R.string.updateUtils_update), AppContext.getContext().getString(R.string.versionString) + version);

                // Without a connected service nothing is enqueued, and the method falls through to
                // return null.
                if (downloadManager != null) {
                    downloadId = downloadManager.enqueue(request);
                    // This listener only logs lifecycle events; installation is triggered by the
                    // broadcast receiver that UpgradeManager registers.
                    downloadManager.addListener(downloadId, new DownloadListener() {
                        @Override
                        public void onStart(DownloadTask download) {
                            LogUtils.d(Environment.DIRECTORY_DOWNLOADS, ":onStart:" + download.toString());
                        }

                        @Override
                        public void onError(DownloadTask download, int errorCode) {
                            LogUtils.d(Environment.DIRECTORY_DOWNLOADS, ":onError:" + errorCode);
                        }

                        @Override
                        public void onProgress(DownloadTask download) {
                            LogUtils.d(Environment.DIRECTORY_DOWNLOADS, ":onProgress:" + download.getProgress());
                        }

                        @Override
                        public void onStop(DownloadTask download) {
                            LogUtils.d(Environment.DIRECTORY_DOWNLOADS, ":onStop:" + download.toString());
                        }

                        @Override
                        public void onSuccess(DownloadTask download) {
                            LogUtils.d(Environment.DIRECTORY_DOWNLOADS, ":onSuccess:" + download.toString());
                        }
                    });
                    return downloadId;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void saveVersionCode(int versionCode) {
        AppContext.getContext().getSharedPreferences("upgrade", Context.MODE_PRIVATE).edit().putInt("versionCode", versionCode).apply();
    }

    public static void unbindDownloadService(Context context) {
        // Passes the same static connection object that bindDownloadService registered, as
        // unbindService requires.
        context.unbindService(downloadConnection);
    }

    /**
     * One static connection is shared by every bind. On connect it takes the downloader from the
     * binder and calls UpgradeManager's handler directly, so checkAndDownload runs synchronously
     * inside this callback.
     */
    private static ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            DownloadService downloadService = ((DownloadService.DownloadBinder) service).getService();
            downloadManager = downloadService.getDownloader();

            Message message = new Message();
            message.what = ACTION_DOWNLOAD_SERVICE_CONNECTION;
            UpgradeManager.getInstance().getHandler().handleMessage(message);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.w("UpgradeUtils", "service disconnected!");
        }
    };

    public static void bindDownloadService(Context context) {
        // The service is started as well as bound, so it keeps running after unbind and a download
        // does not depend on the binding.
        context.startService(new Intent(context, DownloadService.class));
        context.bindService(new Intent(context, DownloadService.class), downloadConnection, Context.BIND_AUTO_CREATE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it makes sure the Downloads
     * path is a directory, replacing a plain file of that name, and returns the upgrade.apk file
     * there without creating it.
     */
    private static File getDownloadFile() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return null;
        } else {
            File downloadDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            } else if (!downloadDir.isDirectory()) {
                downloadDir.delete();
                downloadDir.mkdirs();
            }
            return new File(downloadDir, "upgrade.apk");
        }
    }

    /**
     * Returns true once the install intent has started, not once the package is installed. A
     * missing file or any exception from startActivity gives false.
     */
    public static boolean installApk(Context context) {
        File f = getDownloadFile();
        boolean isSuccess = false;
        if (f != null && f.exists()) {
            try {
                Uri uri = Uri.fromFile(f);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE, uri);
                context.startActivity(intent);
                isSuccess = true;
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }


}
