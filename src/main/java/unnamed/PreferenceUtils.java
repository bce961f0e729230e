/*
 * Gives access to the default shared preferences through AppContext's context, so callers need to
 * pass no Context.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solmero.android.common.AppContext;

public class PreferenceUtils {

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }
}
