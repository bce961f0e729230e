/*
 * Builds a tel: uri from the number for ACTION_DIAL, which needs no call permission.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dial(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
