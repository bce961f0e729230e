/*
 * Checks that this face-detect screen, when its liveness setup fails, shows a failure toast and
 * never starts detecting.
 */
package com.solmero.android.ocr.facedetect.megvil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectActivityTest {

    @Test
    public void refusedLicenceShowsToastAndNeverDetects() throws Exception {
        FaceDetectActivity a = Robolectric.buildActivity(FaceDetectActivity.class).setup().get();
        // Polls for about 5 seconds at most (500 × 10 ms), idling the main looper so posted work
        // such as the toast can run.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("活体检测初始化失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isDetecting());
    }
}
