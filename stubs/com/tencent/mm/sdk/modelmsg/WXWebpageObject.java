/*
 * Stand-in for the WeChat SDK's web page object (the SDK is not to be had here): the link of a
 * shared page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
