/*
 * Reads the stored liveness licence string from the app's default shared preferences under one
 * fixed key.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class LicenseProvider {

    /**
     * 从应用设置读取活体检测licence, 没有时返回null
     */
    public static String getLicence(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("liveness_licence", null);
    }
}
