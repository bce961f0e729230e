/*
 * A single shared instance holds the options, listener, pending steps and gathered sides for one
 * flow at a time; start stores the options and listener and opens the host activity, and
 * onGhostCreated builds the step stack and launches the first step. Each result code decides the
 * next move: RESULT_OK advances, -2 repeats the step, -998 advances with an empty side for manual
 * input, -999 starts over and anything else cancels. The flow ends at a step number with no
 * screen, or on cancel, and end clears the state after finishing the host.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solmero.android.ocr.idcard.IDCardBackDto;
import com.solmero.android.ocr.idcard.IDCardDetectActivity;
import com.solmero.android.ocr.idcard.IDCardFrontDto;
import com.solmero.android.ocr.idcard.__IDCardDetectGhostActivity;

import java.util.Stack;

/**
 * Drives the ID card flow: each step of {@link IdCardDetectOptions#buildMenu()} is started for
 * result from {@link __IDCardDetectGhostActivity}, whose results come back here.
 */
public class IDCardOcrManager {

    private static final String EXTRA_FRONT = "extra_id_card_front";
    private static final String EXTRA_BACK = "extra_id_card_back";

    /**
     * Told once when the flow ends.
     */
    public interface OcrListener {

        /**
         * A side that the options leave out is null.
         */
        void onResult(IDCardFrontDto front, IDCardBackDto back);

        void onCancel();
    }

    private static IDCardOcrManager instance;

    private IdCardDetectOptions options;
    private OcrListener listener;
    private Stack<Integer> menu;
    private IDCardFrontDto frontDto;
    private IDCardBackDto backDto;
    /**
     * Failed attempts at the current step; next resets it, while a repeat of the same step lets it
     * keep growing.
     */
    private int failures;

    public static synchronized IDCardOcrManager getInstance() {
        if (instance == null) {
            instance = new IDCardOcrManager();
        }
        return instance;
    }

    public void start(Context context, IdCardDetectOptions options, OcrListener listener) {
        this.options = options;
        this.listener = listener;
        Intent intent = new Intent(context, __IDCardDetectGhostActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void onGhostCreated(Activity ghost) {
        restart(ghost);
    }

    public void onGhostActivityResult(Activity ghost, int requestCode, int resultCode, Intent data) {
        Logger.log(String.format("-IDCardOcrManager-, step %d, result %d", requestCode, resultCode));
        if (resultCode == Activity.RESULT_OK) {
            // A step's result may carry either side; a side it leaves out keeps the value gathered
            // earlier.
            if (data != null && getFrontDto(data) != null) {
                frontDto = getFrontDto(data);
            }
            if (data != null && getBackDto(data) != null) {
                backDto = getBackDto(data);
            }
            next(ghost);
        } else if (resultCode == -2) {
            // Repeats the step through startStep rather than next, so the failure count carries
            // over toward the manual-input threshold.
            startStep(ghost, requestCode);
        } else if (resultCode == -998) {
            // Manual input: the confirm screen that follows opens with empty fields.
            if (requestCode == 0) {
                frontDto = new IDCardFrontDto("", "", "", "", null);
            } else {
                backDto = new IDCardBackDto("", "", null);
            }
            next(ghost);
        } else if (resultCode == -999) {
            restart(ghost);
        } else {
            // The listener is read first because end clears it.
            OcrListener l = listener;
            end(ghost);
            if (l != null) {
                l.onCancel();
            }
        }
    }

    public void recordFailure() {
        failures++;
    }

    public boolean isManualInputAllowed() {
        // With attempts set to 2, manual input opens at the second recorded failure at the same
        // step.
        return options != null && failures >= options.getAttempts();
    }

    private void restart(Activity ghost) {
        // Each restart gets a fresh stack from the options, so a rescan begins again with the
        // first step.
        menu = options.buildMenu();
        frontDto = null;
        backDto = null;
        next(ghost);
    }

    private void next(Activity ghost) {
        failures = 0;
        startStep(ghost, menu.pop());
    }

    private void startStep(Activity ghost, int step) {
        Intent intent;
        // Steps 0 and 2 open the capture screen for the front (type 0) and the back (type 1);
        // steps 1, 3 and 4 open the screens that the options name.
        if (step == 0 || step == 2) {
            intent = new Intent(ghost, IDCardDetectActivity.class);
            intent.putExtra("extra_capture_type", step == 0 ? 0 : 1);
        } else if (step == 1) {
            intent = new Intent(ghost, options.getFrontActivity());
        } else if (step == 3) {
            intent = new Intent(ghost, options.getBackActivity());
        } else if (step == 4) {
            intent = new Intent(ghost, options.getBothActivity());
        } else {
            // Any other step ends the flow; the sides and the listener are copied out first
            // because end clears them.
            IDCardFrontDto front = frontDto;
            IDCardBackDto back = backDto;
            OcrListener l = listener;
            end(ghost);
            if (l != null) {
                l.onResult(front, back);
            }
            return;
        }
        // Passes the sides gathered so far, so the next screen can show and edit them.
        if (frontDto != null) {
            intent.putExtra(EXTRA_FRONT, frontDto);
        }
        if (backDto != null) {
            intent.putExtra(EXTRA_BACK, backDto);
        }
        ghost.startActivityForResult(intent, step);
    }

    private void end(Activity ghost) {
        ghost.finish();
        // With options cleared, isManualInputAllowed stays false until the next start.
        options = null;
        listener = null;
        menu = null;
        frontDto = null;
        backDto = null;
    }

    /**
     * These helpers store a result under the keys that onGhostActivityResult and startStep read
     * back.
     */
    public static Intent putFrontResult(String name, String idNumber, String address, String birth,
                                        String filepath, Intent intent) {
        return intent.putExtra(EXTRA_FRONT, new IDCardFrontDto(name, idNumber, address, birth, filepath));
    }

    public static Intent putBackResult(String office, String validDate, String filepath, Intent intent) {
        return intent.putExtra(EXTRA_BACK, new IDCardBackDto(office, validDate, filepath));
    }

    public static IDCardFrontDto getFrontDto(Intent intent) {
        return (IDCardFrontDto) intent.getSerializableExtra(EXTRA_FRONT);
    }

    public static IDCardBackDto getBackDto(Intent intent) {
        return (IDCardBackDto) intent.getSerializableExtra(EXTRA_BACK);
    }
}
