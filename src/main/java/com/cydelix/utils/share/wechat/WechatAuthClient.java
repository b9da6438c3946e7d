/*
 * Starts a WeChat login. The constructor creates and registers a static WeChat API client. login
 * sends an auth request and keeps the listener in a static field until WechatHandlerActivity takes
 * it through getCallback. The app id is read from the parameters' authorize URL value.
 */
package com.cydelix.utils.share.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.cydelix.cswpt.R;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.share.ShareHelper;
import com.cydelix.utils.share.model.AuthListener;
import com.cydelix.utils.share.model.LoginManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatAuthClient implements LoginManager {

    private static AuthListener callback;

    private String appId;

    private static IWXAPI api;

    public WechatAuthClient(Context context) {
        // With an empty id, the static api is left as a previous instance set it, or null, and
        // login then does nothing when it is null.
        appId = ShareHelper.getInstance().getParams().getAuthorizeUrl();

        if (!TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            if (api.isWXAppInstalled()) {
                api.registerApp(appId);
            }
            else {
                Toaster.toast(context.getString(R.string.install_wechat_tips));
            }
        }
    }

    public static IWXAPI getApi() {
        return api;
    }

    /** The waiting login's listener, handed out once so that no screen stays held after the answer. */
    public static AuthListener getCallback() {
        AuthListener listener = callback;
        callback = null;
        return listener;
    }

    @Override
    public void login(AuthListener listener) {

        if (api != null) {

            final SendAuth.Req req = new SendAuth.Req();
            // The scope and state sent with every login request are fixed.
            req.scope = "snsapi_userinfo";
            req.state = "cydelix_wechat_login";
            api.sendReq(req);

            // The listener is static, so a second login replaces any listener still waiting from
            // an earlier one.
            callback = listener;
        }
    }
}
