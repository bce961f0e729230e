/*
 * Bound service that creates one Downloader when the service is created and hands it to clients in
 * the same process through a local Binder. Clients bind, cast the IBinder to DownloadBinder, then
 * call getService().getDownloader().
 */
package com.solmero.android.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.Downloader;

/**
 * 应用内的下载服务，绑定后取得 Downloader
 */
public class DownloadService extends Service {

    private final DownloadBinder binder = new DownloadBinder();

    private Downloader downloader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls onCreate before onBind, so the downloader already exists when any client
        // first receives the binder.
        downloader = new Downloader(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public class DownloadBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }
    }
}
