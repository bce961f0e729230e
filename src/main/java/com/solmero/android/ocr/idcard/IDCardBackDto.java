/*
 * Immutable result for the back of the card: office and valid date as recognised strings, plus the
 * saved image path. It is Serializable, so it can travel in an Intent extra or a Bundle.
 */
package com.solmero.android.ocr.idcard;

import java.io.Serializable;

/**
 * Fields read from the back of the card, with the path of the saved card image.
 */
public class IDCardBackDto implements Serializable {

    private final String office;
    private final String validDate;
    private final String filepath;

    public IDCardBackDto(String office, String validDate, String filepath) {
        this.office = office;
        this.validDate = validDate;
        this.filepath = filepath;
    }

    public String getOffice() {
        return office;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getFilepath() {
        return filepath;
    }
}
