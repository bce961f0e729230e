/*
 * Activity that checks the liveness-detection licence on a background thread when it is created,
 * then either starts detection or shows a short failure toast. onCreate fetches the licence string
 * and hands it, with a callback, to LivenessLicenseTask. In doInBackground the task registers a
 * licence manager with a new detector and applies the licence. It delivers a Boolean through
 * onPostExecute, so the callback runs on the main thread, where startDetection and the toast are
 * called.
 */
package com.solmero.android.ocr.facedetect.megvil;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.megvii.livenessdetection.LivenessLicenseManager;

import unnamed.BaseLivenessActivity;
import unnamed.LicenseProvider;
import unnamed.LivenessDetector;
import unnamed.ResultCallback;

public class FaceDetectActivity extends BaseLivenessActivity {

    private String licence;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        licence = LicenseProvider.getLicence(this);

        LivenessLicenseTask livenessLicenseTask = new LivenessLicenseTask(this, licence, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Runs on the main thread via onPostExecute. true means the licence manager
                // reported a positive value after the licence was applied.
                if (result) {
                    startDetection();
                } else {
                    Toast toast = Toast.makeText(FaceDetectActivity.this, "活体检测初始化失败", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            }
        });
        livenessLicenseTask.execute();
    }


    /**
     * A static nested class, so it reaches the activity only through its explicit field and holds
     * no hidden outer reference.
     */
    static class LivenessLicenseTask extends AsyncTask<Void, Void, Boolean> {
        private Activity activity;
        private String licence;
        private ResultCallback<Boolean> callback;

        public LivenessLicenseTask(Activity activity, String licence, ResultCallback<Boolean> callback) {
            this.activity = activity;
            this.licence = licence;
            this.callback = callback;
        }

        protected Boolean checkLicense(Void... params) {
            LivenessDetector livenessDetector = new LivenessDetector(activity);
            LivenessLicenseManager licenseManager = new LivenessLicenseManager(activity);
            livenessDetector.registerLicenseManager(licenseManager);
            livenessDetector.applyLicence(licence);
            // Success means the manager's b() value is greater than zero after applyLicence. Zero
            // or a negative value counts as failure.
            return licenseManager.b() > 0;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return checkLicense(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            notifyResult(result);
        }

        protected void notifyResult(Boolean result) {
            callback.onResult(result);
        }
    }
}
