/*
 * Holds a bank card's name, number, validity date and a file path as four strings, and carries
 * them between Android components as a Parcelable. The Parcel constructor reads the fields in the
 * same order that writeToParcel writes them: name, number, date, then path. CREATOR rebuilds
 * instances through that constructor.
 */
package com.solmero.android.ocr.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCardDto implements Parcelable{

    private String bank_name;
    private String card_number;
    private String valid_date;
    private String filepath;

    public BankCardDto(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. All four are strings, so a
     * swapped read would not fail; it would quietly put, for example, the card number into
     * bank_name.
     */
    protected BankCardDto(Parcel in) {
        bank_name = in.readString();
        card_number = in.readString();
        valid_date = in.readString();
        filepath = in.readString();
    }

    /**
     * The parameter order puts filepath before valid_date, which differs from the parcel order.
     */
    public BankCardDto(final String bank_name, final String card_number, final String filepath, final String valid_date) {
        this.bank_name = bank_name;
        this.card_number = card_number;
        this.filepath = filepath;
        this.valid_date = valid_date;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getValid_date() {
        return valid_date;
    }

    @Override
    public String toString() {
        return "{ bankcard: { bank_name: " + bank_name + ", card_number: " + card_number + ", filepath: " + filepath + ", valid_date: " + valid_date + " } }";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bank_name);
        dest.writeString(card_number);
        dest.writeString(valid_date);
        dest.writeString(filepath);
    }

    /**
     * Parcelable requires this object. createFromParcel and newArray simply delegate to the two
     * helper methods above them.
     */
    public static final Creator<BankCardDto> CREATOR = new Creator<BankCardDto>() {
        public BankCardDto createBankCard(Parcel in) {
            return new BankCardDto(in);
        }

        public BankCardDto[] newBankCardArray(int size) {
            return new BankCardDto[size];
        }

        @Override
        public BankCardDto createFromParcel(Parcel source) {
            return createBankCard(source);
        }

        @Override
        public BankCardDto[] newArray(int size) {
            return newBankCardArray(size);
        }
    };
}
