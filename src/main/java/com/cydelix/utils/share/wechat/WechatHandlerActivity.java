/*
 * Receives WeChat callbacks for both login and sharing, hands the intent to the WeChat API and
 * closes itself. It prefers the login client's static API and falls back to the share manager's.
 * onResp splits results by response type: login results go to the listener taken once from
 * WechatAuthClient, while share results become toasts and, on success, a share reward claim.
 */
package com.cydelix.utils.share.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydelix.cswpt.R;
import com.cydelix.manger.UserManager;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.share.model.AuthListener;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

/**
 * 该类用于微信分享和微信登录的回调处理。
 */


public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    private Context context;

    private AuthListener callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // If neither source has created an API, the intent is not handled and the activity only
        // finishes.
        api = WechatAuthClient.getApi();
        if (api == null) {
            api = WechatShareManager.getInstance().getApi();
        }

        if (api != null) {
            api.handleIntent(getIntent(), this);
        }

        // finish is called whether or not an API was found, so this activity closes right after
        // creation.
        this.finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }

        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Taken at the start of every response, including share responses, so a share result also
        // clears any login listener still waiting.
        callback = WechatAuthClient.getCallback();
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK://成功
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // On a successful login, the auth code is passed to the listener in a map
                    // under the key "code".
                    String code = ((SendAuth.Resp) baseResp).code;
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("code", code);
                    if (callback != null) {
                        callback.onComplete(data);
                    }
                }
                else {
                    UserManager.getInstance().claimShareReward();
                    Toaster.toast(R.string.share_success);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户点击取消，或者返回
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
                else {
                    Toaster.toast(
                            R.string.share_canceled);
                }
                break;
            // Denied and failed results share one branch. Other error codes reach the default
            // case, report nothing, and only close the activity.
            case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
            case BaseResp.ErrCode.ERR_SENT_FAILED://发送失败
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    if (callback != null) {
                        callback.onError("登录失败，重新登录");
                    }
                }
                else {
                    Toaster.toast(R.string.share_failed);
                }
                break;
            default:
                break;
        }
        finish();
    }
}
