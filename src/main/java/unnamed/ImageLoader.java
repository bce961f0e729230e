/*
 * Loads a remote image as a bitmap on a new thread and reports it to a callback on the main
 * thread; it also looks up drawable ids by name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    public interface ImageLoaderCallback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    /**
     * Fetches and decodes the image off the main thread, then calls back on the main thread:
     * onLoaded with the bitmap, or onFailed when the fetch or the decode fails.
     */
    public static void load(Context context, final String url, final ImageLoaderCallback callback) {
        // Bound to the main looper, so the worker can post the result back to the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null bitmap stands for every failure, so the callback needs no exception
                // handling.
                final Bitmap bitmap = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callback.onLoaded(bitmap);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 15 seconds, so a stalled server ends in onFailed rather than in a
            // hung thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only 200 counts; any other status, other 2xx codes included, returns null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, which also reaches
                // onFailed.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The id of the drawable with this name in the app's package, 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
