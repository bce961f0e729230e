/*
 * Loads image files at a reduced resolution and writes bitmaps out as JPEG files, either inline or
 * on an AsyncTask. decodeSampledFile first reads only the image bounds, feeds them to
 * calculateInSampleSize to pick a power-of-two downscale factor, then decodes for real.
 * compressAsync wraps compressToFile in CompressTask, which reports either the saved path or a
 * failure through one of two ResultCallbacks on the main thread. closeQuietly is shared cleanup
 * that swallows close errors.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns the largest power of two that keeps both half-dimensions at or above outputMax after
     * division, so the decoded image stays at least outputMax on each side. Example: 4000x3000
     * with outputMax 1000 gives halves 2000 and 1500. Factor 1 passes, and factor 2 gives 1000 and
     * 750, which ends the loop, so the result is 2. Images already within outputMax on both sides
     * get 1.
     */
    public static int calculateInSampleSize(int inputWidth, int inputHeight, int outputMax) {
        int inSampleSize = 1;
        if (inputHeight > outputMax || inputWidth > outputMax) {
            final int halfHeight = inputHeight / 2;
            final int halfWidth = inputWidth / 2;

            while ((halfHeight / inSampleSize) >= outputMax
                    && (halfWidth / inSampleSize) >= outputMax) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledFile(String bitmapFilePath, int maxSize) {
        if (TextUtils.isEmpty(bitmapFilePath)) {
            return null;
        }

        File file = new File(bitmapFilePath);
        if (file.exists() && !file.isDirectory()) {
            // A non-positive maxSize means no limit, so the file is decoded at full size without
            // the bounds pass.
            if (maxSize <= 0) {
                return BitmapFactory.decodeFile(bitmapFilePath);
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels. The
            // flag must be cleared again before the second decode, or that decode would return no
            // bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bitmapFilePath, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight,
                    maxSize);

            return BitmapFactory.decodeFile(bitmapFilePath, options);
        } else {
            return null;
        }
    }

    public static void compressAsync(Bitmap bitmap, String savePath, ResultCallback<String> onSaved, ResultCallback<Throwable> onError) {
        new CompressTask(bitmap, savePath, onSaved, onError).execute();
    }

    private static void closeQuietly(Closeable... closeable) {
        if (closeable == null || closeable.length <= 0) {
            return;
        }

        for (Closeable c : closeable) {
            if (c == null) {
                continue;
            }
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static boolean compressToFile(Bitmap bitmap, String saveToPath) {
        // A recycled bitmap cannot be compressed, so this throws a RuntimeException instead of
        // returning false.
        if (bitmap.isRecycled()) {
            ThrowUtils.throwError("bitmap已经被回收");
        }

        File saveToFile = new File(saveToPath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(saveToFile);
            // Quality is 90 on a 0–100 scale. An existing file at saveToPath is truncated and
            // overwritten by the FileOutputStream.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
                    out)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including both returns and the exception branch, so the stream
            // is released whatever compress did.
            closeQuietly(out);
        }
    }

    static class CompressTask extends AsyncTask<Void, Void, String> {

        private Bitmap bitmap;
        private String filePath;
        private ResultCallback<String> successCallback;
        private ResultCallback<Throwable> errorCallback;

        public CompressTask(Bitmap bitmap, String filePath, ResultCallback<String> onSaved, ResultCallback<Throwable> onError) {
            this.bitmap = bitmap;
            this.filePath = filePath;
            this.successCallback = onSaved;
            this.errorCallback = onError;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A null bitmap yields a null result, which onPostExecute turns into the error
            // callback.
            if (bitmap == null) return null;

            if (compressToFile(bitmap, filePath)) {
                return filePath;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. A null or empty result (no bitmap, or compression failed)
            // goes to errorCallback with a generic Throwable; otherwise the saved path goes to
            // successCallback.
            if (!TextUtils.isEmpty(result)) {
                successCallback.call(result);
            } else {
                errorCallback.call(new Throwable("压缩失败"));
            }
        }
    }


}
