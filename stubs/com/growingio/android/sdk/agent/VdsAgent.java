/*
 * Stand-in for the GrowingIO analytics SDK's instrumentation agent: the SDK is not to be had
 * here. It only hands on what the instrumented code asks for (showing a toast or a dialog) and
 * otherwise records nothing.
 */
package com.growingio.android.sdk.agent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }
}
