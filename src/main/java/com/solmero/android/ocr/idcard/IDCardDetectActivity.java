/*
 * Hosts a camera capture fragment for one side of an ID card, runs OCR on the captured frame and
 * finishes with a result for the caller. onCreate prepares a cache directory, reads the capture
 * type (0 for front, anything else for back), adds CaptureImageFragment with this activity as its
 * listener and builds the IDPhoto recognizer. When a frame arrives, OnImageCaptured shows a
 * progress dialog and hands the bytes to IDPhoto. Its listener then either compresses the marked
 * card image into the cache and finishes with the front or back fields, or records a failure and
 * offers cancel, recapture or manual entry.
 */
package com.solmero.android.ocr.idcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solmero.android.ocr.card.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.oliveapp.face.livenessdetectionviewsdk.imagecapturer.CaptureImageFragment;
import com.oliveapp.face.livenessdetectionviewsdk.imagecapturer.OnImageCapturedEventListener;
import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;
import com.oliveapp.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;

import exocr.idcard.IDPhoto;
import exocr.idcard.RecognizeListener;

import java.io.File;

import unnamed.BitmapUtils;
import unnamed.Callback;
import unnamed.DialogButtonListener;
import unnamed.DialogUtils;
import unnamed.IDCardOcrManager;
import unnamed.Logger;
import unnamed.ToastUtils;

public class IDCardDetectActivity extends AppCompatActivity implements View.OnClickListener,
        OnImageCapturedEventListener {

    CaptureImageFragment captureFragment;
    /**
     * 0 selects the front-side messages and log text, any other value the back side; the same
     * value is passed to both the fragment and IDPhoto.
     */
    int captureType;
    private String cachePath;
    IDPhoto idPhoto;
    /**
     * At most one progress dialog is kept; it is dismissed before a new one is shown and again
     * when the activity finishes.
     */
    private Dialog progressDialog;

    /**
     * Creates ocr_card_cache under the app cache directory if absent; the result of mkdir is not
     * checked, and cachePath is the parent for every compressed card image.
     */
    private void initCacheDir() {
        File cacheDir = new File(getCacheDir(), "ocr_card_cache");
        if(!cacheDir.exists()){
            cacheDir.mkdir();
        }
        cachePath = cacheDir.getAbsolutePath();
        Logger.log(String.format("-IDCardDetectActivity-, 初始化cacheDir: %s", cachePath));
    }

    /**
     * Every finish path goes through dismissDialogAndFinish, so the progress dialog shown during
     * recognition is closed along with the activity.
     */
    private void finishWithBackResult(String office, String validDate, String filePath){
        setResult(Activity.RESULT_OK, IDCardOcrManager.putBackResult(office, validDate, filePath, new Intent()));
        dismissDialogAndFinish();
    }

    private void finishWithFrontResult(String name, String idNumber, String address, String birth, String filepath){
        setResult(Activity.RESULT_OK, IDCardOcrManager.putFrontResult(name, idNumber, address, birth, filepath, new Intent()));
        dismissDialogAndFinish();
    }

    /**
     * manualInputText labels the third, manual-input button. It stays null when retakeable is
     * false.
     */
    private void showFailedDialog(boolean retakeable){
        String manualInputText = null;
        if(retakeable){
            manualInputText = getString(R.string.write_by_hand);
        }
        // The message depends on captureType, and the buttons are cancel, recapture and the
        // optional manual-input label, each paired in order with the listener below.
        DialogUtils.showConfirmDialog(this, getString(R.string.ocr_recognize_title), getString(captureType == 0 ? R.string.ocr_recognize_content : R.string.ocr_recognize_back_content),
                getString(R.string.cancel), getString(R.string.recapture), manualInputText, new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        Logger.log("-IDCardDetectActivity-, showFailedDialog(), 用户取消了当前识别操作");
                        // No setResult here, so the caller receives the activity's default
                        // canceled result.
                        dismissDialogAndFinish();
                    }
                }, new DialogButtonListener(){
                    @Override
                    public void onClick() {
                        Logger.log("-IDCardDetectActivity-, showFailedDialog(), 识别失败, 重复当前步骤");
                        // Result code -2 tells the caller the user chose to recapture this side;
                        // no data is attached.
                        setResult(-2);
                        dismissDialogAndFinish();
                    }
                }, new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        Logger.log("-IDCardDetectActivity-, showFailedDialog(), 用户选择了跳过识别步骤, 采用手动输入");
                        // Result code -998 tells the caller the user chose to skip recognition and
                        // type the fields by hand.
                        setResult(-998);
                        dismissDialogAndFinish();
                    }
                });
    }

    private void initPhotoRecognizer(){
        idPhoto = new IDPhoto(this, captureType, new RecognizeListener() {
            @Override
            public void onFailed(Throwable error) {
                String msg = error.getMessage();
                Logger.log(msg);
                ToastUtils.showToast(IDCardDetectActivity.this, msg);
                // The failure is recorded with the manager first, then isManualInputAllowed
                // decides whether the dialog gets its third, manual-input button.
                IDCardOcrManager.getInstance().recordFailure();
                showFailedDialog(IDCardOcrManager.getInstance().isManualInputAllowed());
            }

            @Override
            public void onRecognizedBack(final String office, final String validDate) {
                String msg = String.format("recognized id card back, office \"%s\", validdate \"%s\"", office, validDate);
                Logger.log(msg);
                ToastUtils.showToast(IDCardDetectActivity.this, msg);
                // The target name ends in the current time in milliseconds, for example
                // cachePath/id_card_1700000000000, so each capture gets its own file; compression
                // runs asynchronously and the activity finishes only from one of its callbacks.
                BitmapUtils.compressAsync(idPhoto.getMarkedCardImage(), cachePath + File.separator + "id_card_" + System.currentTimeMillis(), new Callback<String>() {
                    @Override
                    public void call(String filepath) {
                        finishWithBackResult(office, validDate, filepath);
                    }
                }, new Callback<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // If compression fails, the recognized text is still returned, with a null
                        // image path.
                        finishWithBackResult(office, validDate, null);
                    }
                });
            }

            @Override
            public void onRecognizedFront(final String name, final String idNumber, final String address, final String birth) {
                String msg = String.format("recognized id card front, name \"%s\", id num \"%s\", address \"%s\", birth \"%s\"", name, idNumber, address, birth);
                Logger.log(msg);
                ToastUtils.showToast(IDCardDetectActivity.this, msg);
                BitmapUtils.compressAsync(idPhoto.getMarkedCardImage(), cachePath + File.separator + "id_card_" + System.currentTimeMillis(), new Callback<String>() {
                    @Override
                    public void call(String filepath) {
                        finishWithFrontResult(name, idNumber, address, birth, filepath);
                    }
                }, new Callback<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // As on the back side, a compression failure still returns the recognized
                        // fields, with a null path.
                        finishWithFrontResult(name, idNumber, address, birth, null);
                    }
                });
            }
        });
    }

    private void dismissDialogAndFinish(){
        if(progressDialog != null){
            DialogUtils.dismissDialog(progressDialog);
        }
        finish();
    }

    @Override
    public void OnImageCaptured(byte[] imageData, DetectedRect detectedRect) {
        if(progressDialog != null){
            DialogUtils.dismissDialog(progressDialog);
        }
        // Shown before photoRec and left up until one of the finish paths dismisses it.
        progressDialog = DialogUtils.showProgressDialog(this, "处理中...");
        // The boolean is only logged; the actual outcome arrives through the RecognizeListener
        // callbacks set up in initPhotoRecognizer.
        boolean result = idPhoto.photoRec(imageData);
        Logger.log(String.format("id card %s, photo rec %s", captureType == 0?"front":"back", result));
    }

    @Override
    public void finish() {
        if(idPhoto != null){
            idPhoto.release();
        }
        super.finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Leaves without setting a result, so the caller sees a cancel.
        if(v.getId() == R.id.cancelButton){
            dismissDialogAndFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_detect);
        initCacheDir();
        // With no extra the type defaults to 0, the front side.
        captureType = getIntent().getIntExtra("extra_capture_type", 0);
        captureFragment = CaptureImageFragment.newInstance(AccessInfo.getInstance(), captureType);
        captureFragment.setArgs(this, this);
        // Allows the transaction to commit even if the activity state has already been saved, at
        // the cost of that commit being lost on restore.
        getFragmentManager().beginTransaction().replace(R.id.content_ft, captureFragment, CaptureImageFragment.TAG).commitAllowingStateLoss();
        initPhotoRecognizer();
    }

}
