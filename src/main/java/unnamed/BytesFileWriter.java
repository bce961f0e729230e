/*
 * Writes a byte array to a path on a new thread for each call and reports back on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

public class BytesFileWriter {

    /**
     * 在后台线程写入文件, 结果回调在主线程
     */
    public static void writeToFile(final byte[] bytes, final String path,
                                   final ResultCallback<String> onSaved,
                                   final ResultCallback<Throwable> onError) {
        // Bound to the main looper, so the callbacks run there whatever thread calls writeToFile.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                Throwable error = null;
                try {
                    // Creates the file or replaces its contents; if opening fails, out stays null
                    // and there is nothing to close.
                    out = new FileOutputStream(path);
                    out.write(bytes);
                } catch (Throwable e) {
                    error = e;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // The first failure wins: a close error is reported only when the
                            // write itself succeeded.
                            if (error == null) {
                                error = e;
                            }
                        }
                    }
                }
                final Throwable result = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Exactly one callback runs: onSaved with the path on success, otherwise
                        // onError with the failure.
                        if (result == null) {
                            onSaved.onResult(path);
                        } else {
                            onError.onResult(result);
                        }
                    }
                });
            }
        }).start();
    }
}
