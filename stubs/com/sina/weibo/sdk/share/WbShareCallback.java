/*
 * Stand-in for the Weibo SDK (not served): WbShareCallback.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
