/*
 * Stand-in for the WeChat SDK's client factory (the SDK is not to be had here). The client hands
 * each request to the WeChat app as an Intent that carries what the request holds.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {
    public static final String ACTION_SEND = "com.tencent.mm.action.SEND_MESSAGE";
    public static final String PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registeredId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredId = id;
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                WXMediaMessage msg = req.message;
                Intent intent = new Intent(ACTION_SEND);
                intent.setPackage(PACKAGE);
                intent.putExtra("appId", registeredId);
                intent.putExtra("transaction", req.transaction);
                intent.putExtra("scene", req.scene);
                intent.putExtra("webpageUrl", msg.mediaObject.webpageUrl);
                intent.putExtra("title", msg.title);
                intent.putExtra("description", msg.description);
                intent.putExtra("thumbData", msg.thumbData);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
