/*
 * Stand-in for the Weibo SDK's message (the SDK is not to be had here).
 */
package unnamed;

import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboMessage {
    public WebpageObject mediaObject;
}
