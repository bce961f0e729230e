// Stand-in for the liveness licence manager: it refuses every licence.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /**
     * Licence validity; above zero means valid. No licence is valid here.
     */
    public long b() {
        return 0;
    }
}
