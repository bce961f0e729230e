/*
 * Immutable result for the front of the card: name, ID number, address and birth are kept as plain
 * strings as recognised, with no parsing or checks, plus the saved image path. It is Serializable,
 * so it can be passed between screens in an Intent extra or a Bundle.
 */
package com.solmero.android.ocr.idcard;

import java.io.Serializable;

/**
 * Fields read from the front of the card, with the path of the saved card image.
 */
public class IDCardFrontDto implements Serializable {

    private final String name;
    private final String idNumber;
    private final String address;
    private final String birth;
    private final String filepath;

    public IDCardFrontDto(String name, String idNumber, String address, String birth, String filepath) {
        this.name = name;
        this.idNumber = idNumber;
        this.address = address;
        this.birth = birth;
        this.filepath = filepath;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getBirth() {
        return birth;
    }

    public String getFilepath() {
        return filepath;
    }
}
