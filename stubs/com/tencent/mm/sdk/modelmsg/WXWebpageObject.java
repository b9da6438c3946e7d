/*
 * Stand-in for the WeChat SDK (not served): WXWebpageObject.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
