/*
 * Stand-in for the Weibo SDK's response handler types (the SDK is not to be had here).
 */
package unnamed;

public interface WeiboHandler {

    interface WeiboHandlerListener {
        void onResponse(WeiboResponse response);
    }
}
