/*
 * Exposes share to the page's JavaScript and hands each call, with this bridge as callback, to
 * ShareManager.
 */
package com.cydelix.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.cydelix.manger.ShareManager;

/**
 * The web page's bridge (window.cydelix): share(channel, json {title, url, desc}).
 */
public class JsBridge implements JsBridgeCallback {

    final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void share(final String channel, final String data) {
        // JavaScript interface methods run on a WebView background thread, so the work is moved to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().handleShareRequest(activity, channel, data, JsBridge.this);
            }
        });
    }
}
