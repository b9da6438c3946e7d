/*
 * Stand-in for the Weibo SDK (not served): SsoHandler. authorize answers as Weibo would, with uid
 * and access_token, through the listener on the UI thread.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    /** 0 success, -2 cancel, anything else an error; tests may change it. */
    public static int answer = 0;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final int code = answer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 0) {
                Bundle values = new Bundle();
                values.putString("uid", "wb-uid");
                values.putString("access_token", "wb-token");
                listener.onComplete(values);
            } else if (code == -2) {
                listener.onCancel();
            } else {
                listener.onWeiboException(new WeiboException("failed"));
            }
        });
    }
}
