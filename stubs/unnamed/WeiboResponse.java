/*
 * Stand-in for the Weibo SDK's response (the SDK is not to be had here).
 */
package unnamed;

public class WeiboResponse {
    public int errCode;
}
