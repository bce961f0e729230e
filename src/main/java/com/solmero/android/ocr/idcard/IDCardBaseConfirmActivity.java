/*
 * Inflates the shared ID-card confirmation layout, binds its views into package-visible fields and
 * makes the help text dial the customer service phone. Subclasses call super.onCreate first, then
 * hide the rows they do not need, fill the content fields and attach their own confirm listener.
 * The base class sets no listener on confirmButton or scanAgainText, so those stay inert unless a
 * subclass wires them.
 */
package com.solmero.android.ocr.idcard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmero.android.ocr.card.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import unnamed.PhoneUtils;
import unnamed.ViewUtils;

public class IDCardBaseConfirmActivity extends AppCompatActivity {

    /**
     * Each row is a ViewGroup holding a label and its content; subclasses hide a whole row through
     * its layout field rather than its children.
     */
    ViewGroup layoutIdName;
    TextView txtIdName;
    EditText txtIdNameContent;

    ViewGroup layoutIdNumber;
    TextView txtIdNumber;
    EditText txtIdNumberContent;

    ViewGroup layoutAddress;
    EditText txtAddress;

    ViewGroup layoutBankNumber;
    EditText editBankNumber;

    Button confirmButton;

    TextView scanAgainText;
    ImageView capturedImage;
    TextView helpText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_confirm);
        layoutIdName = ViewUtils.findView(this, R.id.layoutIdName);
        txtIdNameContent = ViewUtils.findView(this, R.id.txtIdNameContent);
        txtIdName = ViewUtils.findView(this, R.id.txtIdName);

        layoutIdNumber = ViewUtils.findView(this, R.id.layoutIdNumber);
        txtIdNumber = ViewUtils.findView(this, R.id.txtIdNumber);
        txtIdNumberContent = ViewUtils.findView(this, R.id.txtIdNumberContent);

        layoutAddress = ViewUtils.findView(this, R.id.layoutAddress);
        txtAddress = ViewUtils.findView(this, R.id.txtAddress);

        layoutBankNumber = ViewUtils.findView(this, R.id.layoutBankNumber);
        editBankNumber = ViewUtils.findView(this, R.id.editBankNumber);

        confirmButton = ViewUtils.findView(this, R.id.buttonConfirm);
        scanAgainText = ViewUtils.findView(this, R.id.txtScanAgain);
        capturedImage = ViewUtils.findView(this, R.id.imgOcrCaptured);
        helpText = ViewUtils.findView(this, R.id.txtHelp);
        // The phone number string is inserted into the help template, and the result is rendered
        // as HTML so markup in the template takes effect.
        helpText.setText(Html.fromHtml(getString(R.string.ocr_confirm_help, getString(R.string
                .solmeroCustomerServicePhone))));
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Removes every " - " separator before dialing, for example "400 - 123 - 4567"
                // becomes "4001234567"; other spacing is left as is.
                String number = getString(R.string.solmeroCustomerServicePhone).replaceAll(" - ", "");
                PhoneUtils.dial(IDCardBaseConfirmActivity.this, number);
            }
        });
    }

}
