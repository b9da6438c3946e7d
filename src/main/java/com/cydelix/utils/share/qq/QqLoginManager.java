/*
 * Runs QQ login through the Tencent SDK and turns its answer into AuthListener calls. A completed
 * login gives a map holding openid and access_token read from the JSON response. An SDK error
 * passes its message to onError, and a cancel passes straight through. The app id is read from
 * ShareHelper's params on each call.
 */
package com.cydelix.utils.share.qq;

import android.app.Activity;
import android.content.Context;

import com.cydelix.utils.share.ShareHelper;
import com.cydelix.utils.share.model.AuthListener;
import com.cydelix.utils.share.model.LoginManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * QQ login: answers the openid and access_token QQ gives.
 */
public class QqLoginManager implements LoginManager {

    private final Context context;

    public QqLoginManager(Context context) {
        this.context = context;
    }

    @Override
    public void login(final AuthListener listener) {
        // A Tencent instance is created on every login call from the configured app id. The
        // context is cast to Activity for login, so a non-Activity context throws
        // ClassCastException here.
        Tencent tencent = Tencent.createInstance(ShareHelper.getInstance().getParams().getAppId(), context);
        tencent.login((Activity) context, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // optString does not throw on a missing key, so the map is always built with both
                // keys before onComplete runs.
                JSONObject json = (JSONObject) response;
                HashMap<String, Object> data = new HashMap<>();
                data.put("openid", json.optString("openid"));
                data.put("access_token", json.optString("access_token"));
                listener.onComplete(data);
            }

            @Override
            public void onError(UiError uiError) {
                listener.onError(uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
