/*
 * Sends page lifecycle and page-event records to the analytics tracker, each as a named event with
 * a small JSON payload; report builds the one-key payloads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the pages' creation, visibility and events to the analytics.
 */
public class PageTracker {

    public static void init(Context context) {
        report("tracker_start", "package", context.getPackageName());
    }

    public static void onPageCreate(Activity activity, String url) {
        report("page_create", "url", url);
    }

    public static void onPageVisibilityChanged(Activity activity, boolean visible, String pageName) {
        // Each direction has its own event name, keyed by page name rather than by url.
        report(visible ? "page_show" : "page_hide", "page", pageName);
    }

    /** The url's last path segment without its extension: ".../me.html?a=1" gives "me". */
    public static String getPageName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        // lastIndexOf > 0 keeps names that only start with a dot: ".env" stays ".env", while
        // "a.b.html" gives "a.b".
        if (name != null && name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        return name;
    }

    /** Reports the command's "track" with the page url. */
    public static void track(String url, JSONObject command) {
        try {
            // A command with no "track" key throws JSONException, which is printed, and nothing is
            // sent.
            GrowingIO.getInstance().track("page_event",
                    new JSONObject().put("url", url).put("track", command.get("track")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void report(String event, String key, String value) {
        try {
            GrowingIO.getInstance().track(event, new JSONObject().put(key, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
