// Stand-in for the liveness SDK's detection screen: startDetection begins a detection run.
package unnamed;

import android.app.Activity;

public class BaseLivenessActivity extends Activity {

    private boolean detecting;

    public void startDetection() {
        detecting = true;
    }

    public boolean isDetecting() {
        return detecting;
    }
}
