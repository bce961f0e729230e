/*
 * Lets a subclass handle main-thread messages for an activity without pending messages keeping
 * that activity alive.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its activity weakly and passes messages on to it only while
 * the activity lives.
 */
public abstract class WeakActivityHandler<T extends Activity> extends Handler {
    private final WeakReference<T> activityRef;

    public WeakActivityHandler(T activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<T>(activity);
    }

    /**
     * Final, so subclasses implement the two-argument form and always get the liveness check.
     */
    @Override
    public final void handleMessage(Message msg) {
        // If the activity has been collected or destroyed, the message is dropped silently.
        T activity = activityRef.get();
        if (activity != null && !activity.isDestroyed()) {
            handleMessage(activity, msg);
        }
    }

    public abstract void handleMessage(T activity, Message msg);
}
