/*
 * Shows a text message to the user by handing it to ToastUtils.
 */
package unnamed;

import android.content.Context;

public class MessageUtils {

    public static void showMessage(Context context, String message) {
        ToastUtils.showToast(context, message);
    }
}
