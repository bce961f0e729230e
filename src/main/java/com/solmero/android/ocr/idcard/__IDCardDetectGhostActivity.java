/*
 * Forwards its own creation and every activity result it receives to the IDCardOcrManager
 * singleton, passing itself so the manager can act on this activity.
 */
package com.solmero.android.ocr.idcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.IDCardOcrManager;

/**
 * {@link IDCardOcrManager}桥接Activity（空壳Activity）。
 * <pre/>
 * 本Activity并不是真实使用的Activity。而是连接{@link IDCardOcrManager}与真实Activity之间的
 * 纽带。<b>实际上的功能调用还是由{@link IDCardOcrManager}来实现</b>
 */
public class __IDCardDetectGhostActivity extends AppCompatActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call runs first, then the request code, result code and data are handed on
        // unchanged.
        IDCardOcrManager.getInstance().onGhostActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is told only after the activity has been created.
        IDCardOcrManager.getInstance().onGhostCreated(this);
    }
}
