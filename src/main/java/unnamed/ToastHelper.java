/*
 * Shows a string resource as a toast by resolving the string and handing it to ToastUtils.
 */
package unnamed;

import android.content.Context;

public class ToastHelper {

    public static void showToast(Context context, int resId) {
        ToastUtils.showToast(context, context.getString(resId));
    }
}
