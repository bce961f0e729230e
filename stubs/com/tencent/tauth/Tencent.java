/*
 * Stand-in for the QQ SDK's client (the SDK is not to be had here). A share goes to the QQ app as
 * an Intent carrying the share bundle, started for result (10103 for QQ, 10104 for Qzone); the
 * result Intent that comes back is turned into the listener's callback.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final String ACTION_SHARE_TO_QQ = "com.tencent.mobileqq.action.SHARE_TO_QQ";
    public static final String ACTION_SHARE_TO_QZONE = "com.tencent.mobileqq.action.SHARE_TO_QZONE";
    public static final String PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** Result extras: the response on success, the message on an error. */
    public static final String EXTRA_RESPONSE = "response";
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, ACTION_SHARE_TO_QQ, REQUEST_QQ_SHARE, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, ACTION_SHARE_TO_QZONE, REQUEST_QZONE_SHARE, params, listener);
    }

    private void share(Activity activity, String action, int requestCode, Bundle params,
            IUiListener listener) {
        Intent intent = new Intent(action);
        intent.setPackage(PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appId", appId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(e.getMessage()));
        }
    }

    /** Hands a share result to the listener; false when the request is not a share. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (data != null && data.hasExtra(EXTRA_ERROR_MESSAGE)) {
            listener.onError(new UiError(data.getStringExtra(EXTRA_ERROR_MESSAGE)));
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getStringExtra(EXTRA_RESPONSE));
        } else {
            listener.onCancel();
        }
        return true;
    }

    /** Nothing is held between shares. */
    public void releaseResource() {
    }
}
