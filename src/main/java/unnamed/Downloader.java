/*
 * Each enqueue starts its own worker thread, and download turns every stage there into an event
 * that post queues on the main looper. dispatch then handles one event in a fixed order: update
 * progress, refresh the optional notification, call the listeners for that id, broadcast on
 * success, and drop the listeners after success or error. No event reaches listeners until the
 * main thread runs it, so a listener added on the main thread right after enqueue still gets
 * onStart.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.solmero.android.upgrade.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载器：在后台线程经 HTTP 下载到目标文件，在主线程回调监听者，
 * 成功后广播 ACTION_DOWNLOAD_COMPLETE（extra_download_id）
 */
public class Downloader {

    public static final String ACTION_DOWNLOAD_COMPLETE = "com.solmero.downloader.intent.action.DOWNLOAD_COMPLETE";
    public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

    /** 网络或读写出错；其它错误码为 HTTP 状态码 */
    public static final int ERROR_IO = -1;

    private static final String TAG = "Downloader";
    private static final String CHANNEL_ID = "download";
    /**
     * Event codes passed from the worker to dispatch; any code other than START, PROGRESS or
     * SUCCESS is handled as an error.
     */
    private static final int START = 0, PROGRESS = 1, SUCCESS = 2, ERROR = 3;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Listeners keyed by task id; addListener creates the entries and dispatch removes them once a
     * task succeeds or fails.
     */
    private final Map<String, List<DownloadListener>> listeners = new HashMap<String, List<DownloadListener>>();
    private int nextId = 1;

    public Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public String enqueue(DownloadRequest request) {
        // The id is taken before the thread starts, so the caller gets it back at once while the
        // download runs; ids go 1, 2, 3 and later double as notification ids.
        final DownloadTask task = new DownloadTask(String.valueOf(nextId++), request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        }, TAG).start();
        return task.id;
    }

    public void addListener(String id, DownloadListener listener) {
        List<DownloadListener> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<DownloadListener>();
            listeners.put(id, list);
        }
        list.add(listener);
    }

    private void download(DownloadTask task) {
        post(task, START, 0);
        File file = task.request.destination;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(task.request.uri.toString()).openConnection();
            int code = conn.getResponseCode();
            // Any status outside 200-299 is reported as the code itself: 404 / 100 = 4, so onError
            // gets 404 and no file is written.
            if (code / 100 != 2) {
                post(task, ERROR, code);
                return;
            }
            // This is -1 when the server sends no length; the total > 0 check below then
            // suppresses every progress event.
            long total = conn.getContentLength();
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Posts only when the whole percentage changes: with total 20000, the first
                    // 8192-byte read gives 819200 / 20000 = 40, so there are at most about a
                    // hundred progress events.
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        post(task, PROGRESS, percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            post(task, SUCCESS, 100);
        } catch (IOException e) {
            LogUtils.w(TAG, task + ": " + e);
            // A failed transfer leaves no partial file behind and reports ERROR_IO instead of an
            // HTTP code.
            file.delete();
            post(task, ERROR, ERROR_IO);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Queues the event on the main looper, so dispatch and every listener run on the main thread
     * in the order the worker posted them.
     */
    private void post(final DownloadTask task, final int event, final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(task, event, value);
            }
        });
    }

    private void dispatch(DownloadTask task, int event, int value) {
        if (event == PROGRESS || event == SUCCESS) {
            task.progress = value;
        }
        showNotification(task, event);
        List<DownloadListener> list = listeners.get(task.id);
        if (list != null) {
            // Iterates a copy, so a listener may add listeners from inside its callback without
            // disturbing this loop.
            for (DownloadListener listener : new ArrayList<DownloadListener>(list)) {
                switch (event) {
                    case START:
                        listener.onStart(task);
                        break;
                    case PROGRESS:
                        listener.onProgress(task);
                        break;
                    case SUCCESS:
                        listener.onSuccess(task);
                        break;
                    default:
                        listener.onError(task, value);
                        break;
                }
            }
        }
        if (event == SUCCESS) {
            // setPackage limits the broadcast to receivers in this app.
            context.sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(context.getPackageName())
                    .putExtra(EXTRA_DOWNLOAD_ID, task.id));
        }
        if (event == SUCCESS || event == ERROR) {
            // The id's listeners are dropped after a terminal event, so a later addListener for it
            // starts a fresh list that hears nothing more.
            listeners.remove(task.id);
        }
    }

    private void showNotification(DownloadTask task, int event) {
        DownloadRequest request = task.request;
        if (!request.showNotification) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Task ids are decimal strings from enqueue, so each download gets its own notification
        // slot.
        int notificationId = Integer.parseInt(task.id);
        if (event == ERROR) {
            // A failed download removes its notification rather than showing an error.
            manager.cancel(notificationId);
            return;
        }
        // On Android 8.0 and later a notification needs a channel; it is created once, at low
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.downloader_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // While running, the notification is ongoing and shows the download icon; on success it
        // becomes dismissable, goes away on tap and shows the done icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(request.title)
                .setContentText(request.description)
                .setOngoing(event != SUCCESS)
                .setAutoCancel(event == SUCCESS)
                .setSmallIcon(event == SUCCESS ? android.R.drawable.stat_sys_download_done
                        : android.R.drawable.stat_sys_download);
        if (event != SUCCESS) {
            builder.setProgress(100, task.progress, false);
        }
        manager.notify(notificationId, builder.build());
    }
}
