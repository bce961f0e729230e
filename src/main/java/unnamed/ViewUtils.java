/*
 * Looks up a view by id on an Activity and casts it, unchecked, to whatever type the caller
 * expects.
 */
package unnamed;

import android.app.Activity;

public class ViewUtils {

    /**
     * Finds the view with given ID.
     *
     * @param viewId View ID.
     * @param <T>    View value type.
     * @return View found.
     */
    public static <T> T findView(Activity activity, int viewId) {
        return (T) activity.findViewById(viewId);
    }

}
