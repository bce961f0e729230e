/*
 * Activity that runs a liveness face check and returns the outcome to its caller through the
 * activity result. Once initialisation succeeds it starts detection. On success it shows a
 * progress dialog while the verification package bytes are written to a time-stamped file in a
 * private cache folder. It then returns the file path as the extra_face_detect_file extra with
 * RESULT_OK. Every other path (init failure, liveness failure, an empty package or a write error)
 * reaches finish() without resultSaved set, so the caller gets RESULT_CANCELED.
 */
package com.solmero.android.ocr.facedetect.minshi;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

import java.io.File;

import unnamed.BaseFaceDetectActivity;
import unnamed.BytesFileWriter;
import unnamed.Callback;
import unnamed.Logger;
import unnamed.DialogUtils;

public class FaceDetectActivity extends BaseFaceDetectActivity {

    /**
     *  存放文件的路径
     */
    private String cacheDir;

    /**
     * 是否已保存结果标志位
     */
    private boolean resultSaved = false;

    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccessInfo.getInstance().setAccessInfo("testid", "testid");

        initCacheDir();
    }

    /**
     * 初始化缓存文件夹地址
     */
    private void initCacheDir(){
        // Files are kept in one subfolder of the app cache directory, which is created on first
        // use.
        File baseFile = new File(getCacheDir(), "ocr_facedetect_cache");
        if (!baseFile.exists()){
            baseFile.mkdir();
        }
        cacheDir = baseFile.getAbsolutePath();
        Logger.log(String.format("-FaceDetectActivity-, 初始化cacheDir: %s", cacheDir));
    }

    @Override
    public void finish() {
        // Only the successful write callback sets resultSaved. Any other exit therefore reports
        // RESULT_CANCELED, with the original intent as the data.
        if (!resultSaved) {
            setResult(Activity.RESULT_CANCELED, getIntent());
            resultSaved = false;
        }

        super.finish();
    }

    @Override
    public void onActionChanged(int index, int start, int max, int totalActionCount) {
        super.onActionChanged(index, start, max, totalActionCount);
    }

    @Override
    public void onInitializeFail(Throwable error) {
        super.onInitializeFail(error);
        Logger.log(String.format("初始化活体检测失败: %s", error));
        finish();
    }

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        super.startLiveness();

        Logger.log("初始化活体检测成功");
    }

    @Override
    public void onLivenessFail(int remainRetry, LivenessDetectionFrames frames) {
        super.onLivenessFail(remainRetry, frames);
        Logger.log("活体检测失败");
        finish();
    }

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames frames) {
        super.onLivenessSuccess(frames);
        Logger.log("活体检测成功");
        // A null frames object or an empty verification package ends the activity with nothing to
        // save, and finish() turns that into a cancelled result.
        if (frames == null || frames.verificationPackageFull == null || frames.verificationPackageFull.length <= 0){
            finish();
            return;
        }

        // The dialog is shown before the write below. The file name ends with the current time in
        // milliseconds, so separate runs get separate names.
        progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.processing));
        /**
         * 保存分析结果到文件
         */
        BytesFileWriter.writeToFile(frames.verificationPackageFull, cacheDir + File.separator + "face_detect_" + System.currentTimeMillis(),
                new Callback<String>() {
                    @Override
                    public void onResult(String result) {
                        Logger.log("压缩字节数组到文件成功, filepath: " + result);
                        // Must be set before finish(), otherwise finish() would overwrite
                        // RESULT_OK with RESULT_CANCELED.
                        resultSaved = true;
                        DialogUtils.dismissDialog(progressDialog);
                        getIntent().putExtra("extra_face_detect_file", result);
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    }
                }, new Callback<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        Logger.log("压缩字节数组到文件失败, error: " + result);
                        DialogUtils.dismissDialog(progressDialog);
                        finish();
                    }
                });
    }

}
