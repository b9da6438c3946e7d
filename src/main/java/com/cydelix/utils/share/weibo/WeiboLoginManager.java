/*
 * Runs Weibo single sign-on through the SDK's SsoHandler and maps its outcome onto AuthListener.
 * Success gives a map of uid and access_token read from the result Bundle. A WeiboException
 * reports its message through onError, and a cancel passes straight through. App key, redirect url
 * and scope are read from ShareHelper's params on each login.
 */
package com.cydelix.utils.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cydelix.utils.share.ShareHelper;
import com.cydelix.utils.share.ShareParams;
import com.cydelix.utils.share.model.AuthListener;
import com.cydelix.utils.share.model.LoginManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;

/**
 * Weibo login: answers the uid and access_token Weibo gives.
 */
public class WeiboLoginManager implements LoginManager {

    private final Context context;

    public WeiboLoginManager(Context context) {
        this.context = context;
    }

    @Override
    public void login(final AuthListener listener) {
        ShareParams params = ShareHelper.getInstance().getParams();
        // AuthInfo bundles the three configured values. SsoHandler is built on a cast of the
        // context, so callers must pass an Activity.
        AuthInfo authInfo = new AuthInfo(context, params.getAppKey(), params.getRedirectUrl(), params.getScope());
        new SsoHandler((Activity) context, authInfo).authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                HashMap<String, Object> data = new HashMap<>();
                // Bundle.getString returns null for an absent key, so the map can hold null values
                // instead of failing.
                data.put("uid", values.getString("uid"));
                data.put("access_token", values.getString("access_token"));
                listener.onComplete(data);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
