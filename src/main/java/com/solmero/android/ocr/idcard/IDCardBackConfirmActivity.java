/*
 * Shows the recognized back-side fields (issuing office and validity date) in the shared confirm
 * layout so the user can edit them, then returns them on confirm. onCreate reads a back DTO from
 * the launching intent, hides the bank-number and address rows, relabels the two rows that remain
 * and shows the captured image. onClick packs the possibly edited texts and the stored image path
 * into a result intent.
 */
package com.solmero.android.ocr.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solmero.android.ocr.card.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import unnamed.BitmapUtils;
import unnamed.IDCardOcrManager;

public class IDCardBackConfirmActivity extends IDCardBaseConfirmActivity implements View.OnClickListener{

    IDCardBackDto backDto;
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.buttonConfirm){
            // The name and number edit fields hold the office and valid date on this screen; only
            // those two texts can be edited, so the file path comes straight from backDto.
            setResult(Activity.RESULT_OK, IDCardOcrManager.putBackResult(txtIdNameContent.getText().toString(), txtIdNumberContent.getText().toString(), backDto.getFilepath(), new Intent()));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because the base class inflates the layout and binds every
        // view field used below.
        backDto = IDCardOcrManager.getBackDto(getIntent());
        layoutBankNumber.setVisibility(View.GONE);
        layoutAddress.setVisibility(View.GONE);
        txtIdName.setText(R.string.ocr_confirm_idcard_back_label1);
        txtIdNumber.setText(R.string.ocr_confirm_idcard_back_label2);
        txtIdNameContent.setText(backDto.getOffice());
        txtIdNumberContent.setText(backDto.getValidDate());
        confirmButton.setOnClickListener(this);
        // The image is decoded from the same file path that the confirm button later returns.
        capturedImage.setImageBitmap(BitmapUtils.decodeSampledFile(backDto.getFilepath(), 1024));
    }

}
