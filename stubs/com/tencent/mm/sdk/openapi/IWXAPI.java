/*
 * Stand-in for the WeChat SDK's client interface (the SDK is not to be had here).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands the request to the WeChat app; false when it could not be handed over. */
    boolean sendReq(SendMessageToWX.Req req);
}
