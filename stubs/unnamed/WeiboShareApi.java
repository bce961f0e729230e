/*
 * Stand-in for the Weibo SDK's share client interface (the SDK is not to be had here).
 */
package unnamed;

import android.content.Intent;

public interface WeiboShareApi {

    boolean registerApp();

    /** Hands the request to the Weibo app; false when it could not be handed over. */
    boolean sendRequest(WeiboSendRequest request);

    /** Passes a response carried by the intent to the listener; false when it carries none. */
    boolean handleWeiboResponse(Intent intent, WeiboHandler.WeiboHandlerListener listener);
}
