/*
 * Stand-in for the QQ SDK's result listener (the SDK is not to be had here).
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
