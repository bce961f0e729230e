/*
 * Shows the recognized front-side fields (name, ID number, address) in the shared confirm layout
 * for editing and returns them on confirm; only the bank-number row is hidden. Birth date and
 * image path cannot be edited here, so they pass through from frontDto unchanged.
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
import unnamed.Logger;

public class IDCardFrontConfirmActivity extends IDCardBaseConfirmActivity implements View.OnClickListener {

    IDCardFrontDto frontDto;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.buttonConfirm) {
            // Name, number and address are taken from the edit fields so user corrections are
            // returned; birth and file path come from frontDto.
            setResult(Activity.RESULT_OK,
                    IDCardOcrManager.putFrontResult(txtIdNameContent.getText().toString(), txtIdNumberContent.getText().toString(), txtAddress
                    .getText().toString(), frontDto.getBirth(), frontDto.getFilepath(), new Intent()));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate has bound the views that the following lines fill.
        frontDto = IDCardOcrManager.getFrontDto(getIntent());
        Logger.log("IDCardFrontConfirmActivity, frontDto: " + frontDto);
        layoutBankNumber.setVisibility(View.GONE);
        txtIdNameContent.setText(frontDto.getName());
        txtIdNumberContent.setText(frontDto.getIdNumber());
        txtAddress.setText(frontDto.getAddress());
        confirmButton.setOnClickListener(this);
        // The preview is decoded from the same path that is returned on confirm.
        capturedImage.setImageBitmap(BitmapUtils.decodeSampledFile(frontDto.getFilepath(), 1024));
    }

}
