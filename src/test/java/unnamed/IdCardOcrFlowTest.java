/*
 * Drives IDCardOcrManager's capture flow under Robolectric. Starting the manager launches
 * __IDCardDetectGhostActivity, which starts one screen per step for a result, with request codes 0
 * for front capture, 1 for front confirm, 2 for back capture, 3 for back confirm and 4 for final
 * confirm. Each test feeds results back to the ghost and checks the next screen, its request code
 * and the intent data. It then reads what the OcrListener put in got: the front in slot 0, the
 * back in slot 1, and true in slot 2 on cancel.
 */
package unnamed;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.IDCardOcrManager.*;

import android.app.*;
import android.content.Intent;

import com.solmero.android.ocr.idcard.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IdCardOcrFlowTest {

    private final Object[] got = new Object[3];

    private Activity ghost(IdCardDetectOptions options) {
        Application app = RuntimeEnvironment.getApplication();
        getInstance().start(app, options, new OcrListener() {
            public void onResult(IDCardFrontDto front, IDCardBackDto back) {
                got[0] = front;
                got[1] = back;
            }

            public void onCancel() {
                got[2] = true;
            }
        });
        // The ghost is built from the intent the manager started, so it gets whatever the manager
        // put in that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(__IDCardDetectGhostActivity.class, intent).setup().get();
    }

    private Intent next(Activity ghost, Class<?> screen, int step) {
        ShadowActivity.IntentForResult r = shadowOf(ghost).getNextStartedActivityForResult();
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        assertEquals(step, r.requestCode);
        return r.intent;
    }

    private Intent front(String name) {
        return putFrontResult(name, "110", "北京", "1990", "/f", new Intent());
    }

    @Test
    public void stepsGatherBothSidesAndDeliverThem() {
        Activity g = ghost(IdCardDetectOptions.builder().setBothActivity(IDCardFinalConfirmActivity.class).build());
        Intent i = next(g, IDCardDetectActivity.class, 0);
        // Capture type 0 asks the detect screen for the front; at step 2 the type is 1, for the
        // back.
        assertEquals(0, i.getIntExtra("extra_capture_type", -1));
        shadowOf(g).receiveResult(i, RESULT_OK, front("张三"));
        i = next(g, IDCardFrontConfirmActivity.class, 1);
        assertEquals("张三", getFrontDto(i).getName());
        // The confirm screen's result replaces the captured front, and that edited name is what
        // the final step and the listener receive.
        shadowOf(g).receiveResult(i, RESULT_OK, front("李四"));
        i = next(g, IDCardDetectActivity.class, 2);
        assertEquals(1, i.getIntExtra("extra_capture_type", -1));
        shadowOf(g).receiveResult(i, RESULT_OK, putBackResult("公安局", "2030", "/b", new Intent()));
        i = next(g, IDCardBackConfirmActivity.class, 3);
        assertEquals("公安局", getBackDto(i).getOffice());
        shadowOf(g).receiveResult(i, RESULT_OK, putBackResult("公安局", "长期", "/b", new Intent()));
        i = next(g, IDCardFinalConfirmActivity.class, 4);
        assertEquals("李四", getFrontDto(i).getName());
        // Returning the final screen's own intent delivers the data it carried.
        shadowOf(g).receiveResult(i, RESULT_OK, new Intent(i));
        assertTrue(g.isFinishing());
        assertEquals("李四", ((IDCardFrontDto) got[0]).getName());
        assertEquals("长期", ((IDCardBackDto) got[1]).getValidDate());
    }

    @Test
    public void retryManualInputRescanAndCancel() {
        Activity g = ghost(IdCardDetectOptions.builder().setAttempts(2).setBothActivity(IDCardFinalConfirmActivity.class).build());
        IDCardOcrManager m = getInstance();
        Intent i = next(g, IDCardDetectActivity.class, 0);
        // Two attempts are allowed, so one recorded failure does not yet permit manual input.
        m.recordFailure();
        assertFalse(m.isManualInputAllowed());
        // Result code -2 starts the same capture step again.
        shadowOf(g).receiveResult(i, -2, null);
        // a repeat keeps the count
        i = next(g, IDCardDetectActivity.class, 0);
        m.recordFailure();
        assertTrue(m.isManualInputAllowed());
        // Code -998 skips capture and opens the confirm screen with an empty front to type in;
        // afterwards manual input is no longer allowed.
        shadowOf(g).receiveResult(i, -998, null);
        i = next(g, IDCardFrontConfirmActivity.class, 1);
        assertEquals("", getFrontDto(i).getName());
        assertFalse(m.isManualInputAllowed());
        shadowOf(g).receiveResult(i, RESULT_OK, front("张三"));
        i = next(g, IDCardDetectActivity.class, 2);
        shadowOf(g).receiveResult(i, -998, null);
        i = next(g, IDCardBackConfirmActivity.class, 3);
        assertEquals("", getBackDto(i).getOffice());
        assertEquals("张三", getFrontDto(i).getName());
        shadowOf(g).receiveResult(i, RESULT_OK, putBackResult("公安局", "长期", null, new Intent()));
        i = next(g, IDCardFinalConfirmActivity.class, 4);
        // Code -999 from the final screen starts over at front capture without the gathered front.
        shadowOf(g).receiveResult(i, -999, null);
        i = next(g, IDCardDetectActivity.class, 0);
        assertNull(getFrontDto(i));
        shadowOf(g).receiveResult(i, RESULT_CANCELED, null);
        assertTrue(g.isFinishing());
        assertEquals(true, got[2]);
        assertNull(got[0]);

        // With FRONT_NO_ACTIVITY, one good front result finishes the ghost and delivers the front
        // alone, with no back.
        g = ghost(IdCardDetectOptions.FRONT_NO_ACTIVITY);
        shadowOf(g).receiveResult(next(g, IDCardDetectActivity.class, 0), RESULT_OK, front("王五"));
        assertTrue(g.isFinishing());
        assertEquals("王五", ((IDCardFrontDto) got[0]).getName());
        assertNull(got[1]);
    }
}
