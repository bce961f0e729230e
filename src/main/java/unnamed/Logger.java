/*
 * Writes debug-level messages to Android's Log; log() uses a fixed tag.
 */
package unnamed;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        print("HelloOcr", msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
