/*
 * Displays the front and back recognition results together, read-only, for a last check before
 * returning them. onCreate reads both DTOs from the launching intent, binds the text views, uses
 * the toolbar as an untitled action bar and renders the help text. One onClick handles all three
 * clickable views by id: confirm returns every field of both sides, re-scan returns result code
 * -999, and help dials the service number.
 */
package com.solmero.android.ocr.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solmero.android.ocr.card.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import unnamed.IDCardOcrManager;
import unnamed.PhoneUtils;
import unnamed.ViewUtils;

public class IDCardFinalConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView nameText;
    TextView idNumberText;
    TextView addressText;
    TextView officeText;
    TextView validDateText;
    TextView reScanText;
    Button confirmButton;
    TextView helpText;

    IDCardBackDto backDto;
    IDCardFrontDto frontDto;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if(id == R.id.buttonConfirm){
            Intent intent = new Intent();
            // Both put calls write into this single intent, so the caller receives the front and
            // back fields together; values come unchanged from the DTOs because this screen only
            // has text views.
            IDCardOcrManager.putFrontResult(frontDto.getName(), frontDto.getIdNumber(), frontDto.getAddress(), frontDto.getBirth(), frontDto.getFilepath(), intent);
            IDCardOcrManager.putBackResult(backDto.getOffice(), backDto.getValidDate(), backDto.getFilepath(), intent);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else if(id == R.id.re_scan_tv){
            // Result code -999 tells the caller the user asked to scan the card again; no data is
            // attached.
            setResult(-999);
            finish();
        }else if(id == R.id.txtHelp){
            // Same dialing rule as the base confirm screen: each " - " is removed, so "400 - 123 -
            // 4567" is dialed as "4001234567".
            String number = getString(R.string.solmeroCustomerServicePhone).replaceAll(" - ", "");
            PhoneUtils.dial(this, number);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_final_confirm);
        backDto = IDCardOcrManager.getBackDto(getIntent());
        frontDto = IDCardOcrManager.getFrontDto(getIntent());
        nameText = ViewUtils.findView(this, R.id.id_name_tv);
        idNumberText = ViewUtils.findView(this, R.id.id_number_tv);
        addressText = ViewUtils.findView(this, R.id.id_address_tv);
        officeText = ViewUtils.findView(this, R.id.id_office_tv);
        validDateText = ViewUtils.findView(this, R.id.id_valid_date_tv);
        reScanText = ViewUtils.findView(this, R.id.re_scan_tv);
        reScanText.setOnClickListener(this);
        confirmButton = ViewUtils.findView(this, R.id.buttonConfirm);
        confirmButton.setOnClickListener(this);
        toolbar = ViewUtils.findView(this, R.id.toolbar);
        helpText = ViewUtils.findView(this, R.id.txtHelp);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, hence the check before clearing the title.
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(null);
        }
        nameText.setText(frontDto.getName());
        idNumberText.setText(frontDto.getIdNumber());
        addressText.setText(frontDto.getAddress());
        officeText.setText(backDto.getOffice());
        validDateText.setText(backDto.getValidDate());
        helpText.setText(Html.fromHtml(getString(R.string.ocr_confirm_help, getString(R.string
                .solmeroCustomerServicePhone))));
        // Shares this activity's listener, and onClick tells the help text apart by its id.
        helpText.setOnClickListener(this);
    }

}
