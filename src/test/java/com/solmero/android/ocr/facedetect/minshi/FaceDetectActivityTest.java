/*
 * Checks how the face-detect screen ends after liveness frames arrive: a passed, non-empty
 * verification package is saved to a cache file whose path comes back with RESULT_OK, and every
 * other outcome, leaving with back included, cancels.
 */
package com.solmero.android.ocr.facedetect.minshi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectActivityTest {

    private static FaceDetectActivity ready() {
        FaceDetectActivity a = Robolectric.buildActivity(FaceDetectActivity.class, new Intent()).setup().get();
        // Runs the work posted during setup so the screen is ready for frames.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void detect(FaceDetectActivity a, byte[] pkg, boolean passed) throws Exception {
        LivenessDetectionFrames f = new LivenessDetectionFrames();
        f.verificationPackageFull = pkg;
        a.onFramesDetected(f, passed);
        // Waits up to about 5 seconds for the screen to finish, idling the main looper in between.
        for (int i = 0; i < 500 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void packageIsWrittenToCacheFile() throws Exception {
        FaceDetectActivity a = ready();
        detect(a, new byte[]{7, 8, 9}, true);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File f = new File(shadowOf(a).getResultIntent().getStringExtra("extra_face_detect_file"));
        // The file sits in ocr_facedetect_cache under the cache directory, is named face_detect_
        // followed by digits, and holds the package bytes unchanged.
        assertEquals(new File(a.getCacheDir(), "ocr_facedetect_cache"), f.getParentFile());
        assertTrue(f.getName().matches("face_detect_\\d+"));
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(f.toPath()));
    }

    @Test
    public void emptyPackageFailureWriteErrorAndLeavingCancel() throws Exception {
        FaceDetectActivity a = ready();
        // An empty package cancels even though detection passed.
        detect(a, new byte[0], true);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        a = ready();
        // A failed detection cancels even when a package is present.
        detect(a, new byte[]{1}, false);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        a = ready();
        // Removes the cache directory before detecting; the screen is then expected to cancel.
        new File(a.getCacheDir(), "ocr_facedetect_cache").delete();
        detect(a, new byte[]{1}, true);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        a = ready();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
