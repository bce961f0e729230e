// Stand-in for the liveness detector: keeps its licence manager and the licence applied to it.
package unnamed;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class LivenessDetector {

    private LivenessLicenseManager licenseManager;
    private String licence;

    public LivenessDetector(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    public void applyLicence(String licence) {
        this.licence = licence;
    }
}
