/*
 * Stand-in for the QQ SDK (not served): Tencent. It answers login and shares as QQ would, through
 * the IUiListener on the UI thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** 0 success, -2 cancel, anything else an error; tests may change it. */
    public static int answer = 0;
    /** The last share's params. */
    public static Bundle sent;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            answer(listener, new JSONObject().put("ret", 0).put("openid", "qq-openid").put("access_token", "qq-token"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sent = params;
        answer(listener, new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareToQQ(activity, params, listener);
    }

    private static void answer(final IUiListener listener, final Object response) {
        final int code = answer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 0) {
                listener.onComplete(response);
            } else if (code == -2) {
                listener.onCancel();
            } else {
                listener.onError(new UiError(code, "failed", null));
            }
        });
    }
}
