package com.cydelix.utils.share;

import android.app.Activity;
import android.content.Context;

import com.cydelix.app.DamaiApplication;
import com.cydelix.cswpt.R;
import com.cydelix.manger.UserManager;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.share.model.ShareModel;
import com.cydelix.utils.share.qq.QqShareManager;
import com.cydelix.utils.share.wechat.WechatShareManager;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import damai.damai_library.utils.ConfigReader;

/**
 * Shares a ShareModel to QQ or QZone, WeChat or Weibo, with the ids and keys of dm_config.
 */
public class ShareHelper {

    private static volatile ShareHelper instance;

    private ShareParams params;

    public static ShareHelper getInstance() {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * QQ's app id, Weibo's key and redirect url, and WeChat's app id as the authorize url, where
     * WechatAuthClient and WechatShareManager read it.
     */
    public ShareParams getParams() {
        if (params == null) {
            Context context = DamaiApplication.getInstance();
            params = new ShareParamsBuilder(context)
                    .setAppIdAndKey(config(context, "dm_config_qq_appid"), config(context, "dm_config_wb_appkey"))
                    .setUrls(config(context, "dm_config_wx_appid"), null)
                    .setAuthParams(null, config(context, "dm_config_wb_redirect"))
                    .build();
        }
        return params;
    }

    private static String config(Context context, String key) {
        return ConfigReader.getConfigValue(context, "dm_config", key);
    }

    /** To QZone when qzone is true, else to QQ. */
    public void share(Context context, ShareModel model, boolean qzone) {
        QqShareManager.getInstance().init(context);
        QqShareManager.getInstance().share(context, model, qzone);
    }

    /** To WeChat: scene 0 a chat session, 1 the timeline. */
    public void share(Context context, ShareModel model, int scene) {
        if (WechatShareManager.getInstance().register(context)) {
            WechatShareManager.getInstance().share(model, scene);
        }
    }

    /** To Weibo. */
    public void share(Context context, ShareModel model) {
        new WbShareHandler((Activity) context).share(model.getTitle() + " " + model.getTargetUrl(), new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                UserManager.getInstance().claimShareReward();
                Toaster.toast(R.string.share_success);
            }

            @Override
            public void onWbShareCancel() {
                Toaster.toast(R.string.share_canceled);
            }

            @Override
            public void onWbShareFail() {
                Toaster.toast(R.string.share_failed);
            }
        });
    }
}
