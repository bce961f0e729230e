/*
 * Stand-in for the QQ SDK's error (the SDK is not to be had here).
 */
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
