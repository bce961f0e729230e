package unnamed;

import android.content.Context;

public class ToastUtils {

    public static void showToast(Context context, String text) {
    }
}
