// Stand-in for the liveness SDK's camera screen (a device): reports ready once created and passes on the frames the camera delivers.
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

public class BaseFaceDetectActivity extends Activity {

    private boolean detecting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onInitializeSucc();
                }
            }
        });
    }

    public void startLiveness() {
        detecting = true;
    }

    /**
     * The camera's verdict on one detection run, with its frames; ignored until startLiveness.
     */
    public void onFramesDetected(LivenessDetectionFrames frames, boolean passed) {
        if (!detecting) {
            return;
        }
        detecting = false;
        if (passed) {
            onLivenessSuccess(frames);
        } else {
            onLivenessFail(0, frames);
        }
    }

    public void onInitializeSucc() {
    }

    public void onInitializeFail(Throwable error) {
    }

    public void onActionChanged(int index, int start, int max, int totalActionCount) {
    }

    public void onLivenessSuccess(LivenessDetectionFrames frames) {
    }

    public void onLivenessFail(int remainRetry, LivenessDetectionFrames frames) {
    }
}
