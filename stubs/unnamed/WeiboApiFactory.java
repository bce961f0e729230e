/*
 * Stand-in for the Weibo SDK's client factory (the SDK is not to be had here). The client hands
 * each request to the Weibo app as an Intent that carries what the request holds; the app answers
 * by starting the sharing screen again with ACTION_RESPONSE and EXTRA_ERR_CODE in its intent.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboApiFactory {
    public static final String ACTION_SEND = "com.sina.weibo.action.SEND_MESSAGE";
    public static final String PACKAGE = "com.sina.weibo";
    public static final String EXTRA_ERR_CODE = "weibo_errCode";
    public static final String ACTION_RESPONSE = "com.sina.weibo.action.SHARE_RESPONSE";

    public static WeiboShareApi createWeiboApi(final Context context, final String appKey) {
        return new WeiboShareApi() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = true;
                return true;
            }

            @Override
            public boolean sendRequest(WeiboSendRequest request) {
                if (!registered) {
                    return false;
                }
                WebpageObject page = request.message.mediaObject;
                Intent intent = new Intent(ACTION_SEND);
                intent.setPackage(PACKAGE);
                intent.putExtra("appKey", appKey);
                intent.putExtra("callerPackage", context.getPackageName());
                intent.putExtra("transaction", request.transaction);
                intent.putExtra("identify", page.identify);
                intent.putExtra("title", page.title);
                intent.putExtra("description", page.description);
                intent.putExtra("actionUrl", page.actionUrl);
                intent.putExtra("defaultText", page.defaultText);
                intent.putExtra("thumbData", page.thumbData);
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

            @Override
            public boolean handleWeiboResponse(Intent intent, WeiboHandler.WeiboHandlerListener listener) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                WeiboResponse response = new WeiboResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                listener.onResponse(response);
                return true;
            }
        };
    }
}
