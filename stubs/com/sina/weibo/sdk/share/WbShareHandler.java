/*
 * Stand-in for the Weibo SDK (not served): WbShareHandler. share answers as Weibo would, through
 * the callback on the UI thread.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WbShareHandler {

    /** 0 success, -2 cancel, anything else a failure; tests may change it. */
    public static int answer = 0;
    /** The last text shared. */
    public static String sent;

    public WbShareHandler(Activity activity) {
    }

    public void share(String text, final WbShareCallback callback) {
        sent = text;
        final int code = answer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 0) {
                callback.onWbShareSuccess();
            } else if (code == -2) {
                callback.onWbShareCancel();
            } else {
                callback.onWbShareFail();
            }
        });
    }
}
