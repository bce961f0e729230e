/*
 * Singleton that runs the in-app upgrade flow in stages. fetchUpgradeInfo asks the server through
 * Retrofit and hands the result to an UpgradeCallback. checkUpgrade shows UpgradeDialog when the
 * server's upper version is newer than the installed one and not skipped; choosing upgrade binds
 * the download service and stores the info. When the service connects, UpgradeUtils feeds
 * ACTION_DOWNLOAD_SERVICE_CONNECTION into the handler, which runs checkAndDownload. That either
 * reinstalls an already downloaded APK or starts a download whose completion broadcast triggers
 * installation.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.solmero.android.network.ContentWrapper;
import com.solmero.android.upgrade.R;
import com.solmero.android.upgrade.content.UpgradeInfo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 对外升级服务类；
 */
public class UpgradeManager {

    private static UpgradeManager instance;

    private static Retrofit retrofit;

    /**
     * Set only when the user picks upgrade. The listener sets it right after starting the bind,
     * and checkAndDownload reads it later from the connection callback.
     */
    private UpgradeInfo upgradeInfo;

    private String downloadId;

    private BroadcastReceiver downloadReceiver;

    /**
     * Context from the latest checkUpgrade call, used for messages and receiver registration in
     * checkAndDownload.
     */
    private Context context;

    /**
     * Acts only on the service-connected code. UpgradeUtils calls handleMessage directly rather
     * than sending the message, so this runs synchronously in the connection callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UpgradeUtils.ACTION_DOWNLOAD_SERVICE_CONNECTION:
                    //开始下载-->下载完成-->安装；
                    checkAndDownload();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The first call also fetches the shared Retrofit instance that fetchUpgradeInfo uses.
     */
    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
            retrofit = ApiClient.getRetrofit();
        }

        return instance;
    }

    /**
     * 安装已下载的新版本，或者开始下载新版本
     */
    private void checkAndDownload() {
        // A saved code equal to the target upper version means the installer was already launched
        // for this version's file. If launching succeeds again, the method stops there. If not,
        // the saved code is reset to 0 and a fresh download starts. An exception shows the
        // manual-update message and stops.
        if (UpgradeUtils.getSavedVersionCode() == upgradeInfo.getUpperVersion()) {
            try {
                boolean isInstallSuccess = UpgradeUtils.installApk(context);

                if (isInstallSuccess) {
                    return;
                }
                UpgradeUtils.saveVersionCode(0);
            } catch (Exception e) {
                MessageUtils.showMessage(context, context.getResources().getString(R.string.upgrade_unableAutoUpdateManual));
                return;
            }
        }

        // Null means nothing was enqueued: storage is not mounted, the downloader is not set, or
        // enqueueing threw. Every such case shows a generic error.
        downloadId = UpgradeUtils.download(upgradeInfo.getLink(), upgradeInfo.getCurrentVersion());
        if (downloadId == null) {
            MessageUtils.showMessage(context, context.getResources().getString(R.string.upgrade_updateUnknownError));
        } else {
            ToastHelper.showToast(context, R.string.upgrade_waitForDownload);
            // The receiver is registered once and reused; it compares against the downloadId
            // field, which each new download overwrites.
            if (downloadReceiver == null) {
                downloadReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Only broadcasts carrying this download's id trigger installation. On
                        // success the target version is saved, so a later check launches the
                        // existing file instead of downloading again.
                        if (intent.getStringExtra("extra_download_id").equals(downloadId)) {
                            try {
                                boolean isInstallSuccess = UpgradeUtils.installApk(context);
                                if (isInstallSuccess) {
                                    //安装成功后存入版本号信息
                                    UpgradeUtils.saveVersionCode(upgradeInfo.getUpperVersion());
                                } else {
                                    MessageUtils.showMessage(context, context.getResources().getString(R.string.upgrade_unableInstallManual));
                                }
                            } catch (Exception e) {
                                MessageUtils.showMessage(context, context.getResources().getString(R.string.upgrade_unknownInstallError));
                            }
                        }
                    }
                };

                context.registerReceiver(downloadReceiver, new IntentFilter("com.solmero.downloader.intent.action.DOWNLOAD_COMPLETE"));
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The receiver and the service binding are released together, and only when a receiver was
     * registered.
     */
    public void unregisterReceiver(Context context) {
        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
            UpgradeUtils.unbindDownloadService(context);
        }
    }

    public void checkUpgrade(Context context, final UpgradeInfo upgradeInfo) {

        this.context = context;

        // Shows the dialog only when the upper version exceeds the installed version code and the
        // user has not skipped exactly that version. Installed 10, upper 12 and skipVersion 11
        // still shows it.
        if (upgradeInfo != null &&
                AppInfoUtils.getVersionCode(context) < upgradeInfo.getUpperVersion() &&
                PreferenceUtils.getPreferences().getInt("skipVersion", 0) != upgradeInfo.getUpperVersion()) {
            new UpgradeDialog(context, upgradeInfo, new UpgradeDialog.Listener() {
                @Override
                public void onUpgrade() {
                    // Binding completes asynchronously; the info stored on the next line is what
                    // checkAndDownload reads once the connection callback fires.
                    UpgradeUtils.bindDownloadService(context);
                    UpgradeManager.this.upgradeInfo = upgradeInfo;
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    }

    public void fetchUpgradeInfo(Context context, String platform, String channel, final UpgradeCallback callback) {
        UpgradeApi upgradeApi = retrofit.create(UpgradeApi.class);
        upgradeApi.checkVersion(platform, channel).enqueue(new retrofit2.Callback<ContentWrapper<UpgradeInfo>>() {
            @Override
            public void onFailure(Call<ContentWrapper<UpgradeInfo>> call, Throwable t) {
                t.printStackTrace();
                callback.onResult(false, null);
            }

            @Override
            public void onResponse(Call<ContentWrapper<UpgradeInfo>> call, Response<ContentWrapper<UpgradeInfo>> response) {

                // Retrofit gives a null body for HTTP error responses, so those are reported as
                // failure. A body whose content is null is still reported as success with null
                // info.
                if (response.body() != null) {
                    callback.onResult(true, response.body().getContent());
                } else {
                    callback.onResult(false, null);
                }

            }
        });
    }


}
