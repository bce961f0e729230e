/*
 * Thin wrapper over the GrowingIO SDK: init starts it for the application, and attach records an
 * event carrying the activity's class name.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the analytics with the app and tells it of each page screen.
 */
public class AppAgent {

    public static void init(Application application) {
        // Called once at application start; attach reports through the instance from getInstance.
        GrowingIO.start(application);
    }

    public static void attach(Activity activity) {
        try {
            GrowingIO.getInstance().track("attach",
                    new JSONObject().put("activity", activity.getClass().getName()));
        } catch (JSONException e) {
            // A JSON failure is only printed and never reaches the caller.
            e.printStackTrace();
        }
    }
}
