/*
 * Checks that face-detect options and bank card data keep their values after being written to a
 * Parcel and read back through their creators.
 */
package com.solmero.android.ocr.facedetect;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import com.solmero.android.ocr.bankcard.BankCardDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    private static <T extends Parcelable> T copy(T value, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        // Rewinds to the start so the creator reads what was just written instead of reading from
        // the end.
        p.setDataPosition(0);
        return creator.createFromParcel(p);
    }

    @Test
    public void optionsAndBankCardSurviveParcel() {
        FaceDetectOptions d = copy(FaceDetectOptions.fastBuild(), FaceDetectOptions.CREATOR);
        // fastBuild is expected to give 3 minimum actions, no allowed failed actions and a 10000
        // ms timeout.
        assertEquals(3, d.getMinActions());
        assertEquals(0, d.getMaxFailedActions());
        assertEquals(10000, d.getTimeoutsMs());
        FaceDetectOptions o = copy(FaceDetectOptions.builder().setMinActions(4).setMaxFailedActions(2).build(),
                FaceDetectOptions.CREATOR);
        assertEquals(4, o.getMinActions());
        assertEquals(2, o.getMaxFailedActions());
        // Only the two values that were set differ; the timeout keeps its 10000 ms default.
        assertEquals(10000, o.getTimeoutsMs());

        BankCardDto b = copy(new BankCardDto("bank", "6222", "/card.jpg", "12/30"), BankCardDto.CREATOR);
        assertEquals("bank", b.getBank_name());
        assertEquals("6222", b.getCard_number());
        assertEquals("/card.jpg", b.getFilepath());
        assertEquals("12/30", b.getValid_date());
    }
}
