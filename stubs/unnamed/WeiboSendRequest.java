/*
 * Stand-in for the Weibo SDK's send-message request (the SDK is not to be had here).
 */
package unnamed;

public class WeiboSendRequest {
    public String transaction;
    public WeiboMessage message;
}
