/*
 * Drives the ID card screens under Robolectric: capture from a fed preview frame, the failure
 * dialog and its three choices, the front, back and final confirm screens, and the help link that
 * opens the dialer. Results are read back through IDCardOcrManager's static helpers and checked
 * against the result codes the manager acts on: RESULT_OK, -2 to repeat a step, -998 for manual
 * input and -999 to rescan.
 */
package com.solmero.android.ocr.idcard;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.IDCardOcrManager.*;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.oliveapp.face.livenessdetectionviewsdk.imagecapturer.CaptureImageFragment;
import com.solmero.android.ocr.card.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.Charset;

import unnamed.BitmapUtils;
import unnamed.Callback;
import unnamed.IdCardDetectOptions;

@RunWith(RobolectricTestRunner.class)
public class IdCardScreensTest {

    /**
     * Opens the capture screen for one side (0 front, 1 back) and, when a frame is given, hands
     * its UTF-8 bytes to the capture fragment as one preview frame; null leaves the screen
     * waiting.
     */
    private IDCardDetectActivity capture(int type, String frame) {
        IDCardDetectActivity a = Robolectric.buildActivity(IDCardDetectActivity.class,
                new Intent().putExtra("extra_capture_type", type)).setup().get();
        shadowOf(getMainLooper()).idle();
        if (frame != null) {
            ((CaptureImageFragment) a.getFragmentManager().findFragmentByTag(CaptureImageFragment.TAG))
                    .onPreviewFrame(frame.getBytes(Charset.forName("UTF-8")), null);
        }
        return a;
    }

    /**
     * Captures a frame that is expected to fail, checks the failure toast and whether the right
     * button shows, clicks the given button and expects the screen to finish.
     */
    private Dialog failureDialog(int type, String frame, int button, int visible) {
        Activity a = capture(type, frame);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("无法识别身份证"));
        assertEquals(visible, d.findViewById(R.id.buttonright).getVisibility());
        d.findViewById(button).performClick();
        assertTrue(a.isFinishing());
        return d;
    }

    /**
     * The help link is expected to open the dialer with a fixed support number.
     */
    private void assertDials(Activity a) {
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void detectionSavesImageAndReturnsFields() throws Exception {
        // The id number is expected back as the second '|'-separated field of the frame.
        IDCardDetectActivity a = capture(0, "张三|110105|北京市|19900101");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Recognition finishes in the background, so this waits up to about 5 seconds for the
        // screen to close.
        for (int n = 0; n < 500 && !a.isFinishing(); n++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        IDCardFrontDto f = getFrontDto(shadowOf(a).getResultIntent());
        assertEquals("110105", f.getIdNumber());
        assertTrue(new File(f.getFilepath()).length() > 0);
        assertFalse(progress.isShowing());

        // the task keeps the bitmap it was handed until it is written
        PausedExecutorService bg = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(bg);
        final String[] saved = new String[1];
        BitmapUtils.compressAsync(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), f.getFilepath() + "b", new Callback<String>() {
            @Override
            public void call(String path) {
                saved[0] = path;
            }
        }, null);
        System.gc();
        bg.runAll();
        // Delivers the callback, which runs on the main looper.
        shadowOf(getMainLooper()).idle();
        assertEquals(f.getFilepath() + "b", saved[0]);
    }

    @Test
    public void failuresOfferRecaptureThenManualInput() {
        // With attempts set to 2, manual input becomes available from the second failure on; the
        // listener is null, so a cancel reaches no one.
        getInstance().start(RuntimeEnvironment.getApplication(), IdCardDetectOptions.builder().setAttempts(2).build(), null);
        Robolectric.buildActivity(__IDCardDetectGhostActivity.class).setup();
        // At the first failure the manual-input button is hidden, and recapture returns -2.
        Dialog d = failureDialog(1, "张三|110|北京|1990", R.id.buttonmid, View.GONE);
        assertEquals(-2, shadowOf(d.getOwnerActivity()).getResultCode());
        // The second failure reaches the two attempts, so the manual-input button shows and
        // returns -998.
        d = failureDialog(1, "?", R.id.buttonright, View.VISIBLE);
        assertEquals(-998, shadowOf(d.getOwnerActivity()).getResultCode());
        // The left button leaves with RESULT_CANCELED, which the manager treats as a cancel.
        d = failureDialog(0, "", R.id.buttonleft, View.VISIBLE);
        assertEquals(RESULT_CANCELED, shadowOf(d.getOwnerActivity()).getResultCode());

        // Without a frame the screen keeps waiting, and its cancel button still closes it.
        IDCardDetectActivity a = capture(0, null);
        a.findViewById(R.id.cancelButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmScreensReturnEditedValuesAndDial() {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card").getPath();
        // Writes a real image so the front confirm screen has a picture to show.
        BitmapUtils.compressToFile(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), path);
        IDCardFrontConfirmActivity f = Robolectric.buildActivity(IDCardFrontConfirmActivity.class,
                putFrontResult("张三", "110", "北京", "1990", path, new Intent())).setup().get();
        assertEquals("北京", f.txtAddress.getText().toString());
        assertNotNull(f.capturedImage.getDrawable());
        // Only the name is edited; the result keeps the other fields, as the birth date shows.
        f.txtIdNameContent.setText("李四");
        f.confirmButton.performClick();
        IDCardFrontDto r = getFrontDto(shadowOf(f).getResultIntent());
        assertEquals("李四", r.getName());
        assertEquals("1990", r.getBirth());
        f.helpText.performClick();
        assertDials(f);

        // The back side is built without an image path.
        IDCardBackConfirmActivity b = Robolectric.buildActivity(IDCardBackConfirmActivity.class,
                putBackResult("公安局", "2030", null, new Intent())).setup().get();
        assertEquals(b.getString(R.string.ocr_confirm_idcard_back_label1), b.txtIdName.getText().toString());
        // This field holds the valid date, which is what the result returns for it.
        b.txtIdNumberContent.setText("长期");
        b.confirmButton.performClick();
        IDCardBackDto r2 = getBackDto(shadowOf(b).getResultIntent());
        assertEquals("公安局", r2.getOffice());
        assertEquals("长期", r2.getValidDate());
    }

    @Test
    public void finalConfirmReturnsBothOrRescans() {
        // Both sides travel in one intent, as the final confirm screen expects.
        Intent in = putBackResult("公安局", "2030", "/b", putFrontResult("张三", "110", "北京", "1990", "/f", new Intent()));
        IDCardFinalConfirmActivity a = Robolectric.buildActivity(IDCardFinalConfirmActivity.class, in).setup().get();
        assertNull(a.toolbar.getTitle());
        assertEquals("公安局", a.officeText.getText().toString());
        a.helpText.performClick();
        assertDials(a);
        a.confirmButton.performClick();
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("张三", getFrontDto(shadowOf(a).getResultIntent()).getName());
        assertEquals("2030", getBackDto(shadowOf(a).getResultIntent()).getValidDate());

        // A fresh screen gets the same input; rescan returns -999, which makes the manager restart
        // the whole flow.
        a = Robolectric.buildActivity(IDCardFinalConfirmActivity.class, in).setup().get();
        a.reScanText.performClick();
        assertEquals(-999, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
