/*
 * Receives the version-check outcome: a success flag plus the UpgradeInfo, which is null on
 * failure.
 */
package unnamed;

import com.solmero.android.upgrade.content.UpgradeInfo;

public interface UpgradeCallback {

    void onResult(boolean success, UpgradeInfo response);

}
