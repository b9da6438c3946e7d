/*
 * A lazily created singleton that builds a QQ share request bundle from a ShareModel and sends it
 * to QQ or Qzone through a static Tencent client. init must run before share, since it creates
 * that client from the app id in ShareHelper's parameters. The send is posted to the main looper
 * and needs an Activity as its context. Every result goes to the one QqShareListener made with the
 * manager.
 */
package com.cydelix.utils.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cydelix.cswpt.R;
import com.cydelix.utils.ImageFileUtils;
import com.cydelix.utils.share.ShareHelper;
import com.cydelix.utils.share.model.ShareModel;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * qq分享管理器
 */
public class QqShareManager {

    private Context context;

    private static volatile QqShareManager instance;

    /**
     * Starts at 1 and nothing here changes it. It decides whether title, target URL and summary
     * are added, and it is sent as the share key type.
     */
    private int shareType = 1;

    public static Tencent tencent;

    public static QqShareManager getInstance() {

        if (instance == null) {
            // The lock is ShareHelper.class, the same one WechatShareManager uses. The volatile
            // field lets this double-checked lock publish a fully built instance.
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new QqShareManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        tencent = Tencent.createInstance(ShareHelper.getInstance().getParams().getAppId(), context);
    }


    public void share(Context context, ShareModel model, boolean isShareQzone) {

        final Bundle params = new Bundle();

        // Title, target URL and summary are skipped only for the image-only share type.
        if (shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
            params.putString(QQShare.SHARE_TO_QQ_TITLE, model.getTitle());
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, model.getTargetUrl());
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, model.getSummary());
        }

        //没有资源图片id时使用网络图片，否则使用本地保存的应用图标
        if (model.getImageResId() == 0 ) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, model.getImageUrl());
        }
        else {
            // The icon file is written before its path is looked up, so the local path put in the
            // bundle points at a saved image.
            ImageFileUtils.saveResImage(
            		context, R.mipmap.ic_launcher,
                    "app_icon");
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
            		ImageFileUtils.getImagePath(
            		context, "app_icon"));
        }

        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getResources().getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);

        if (!isShareQzone) {
            doShareQq(context, params);
        }
        else {
            // The Qzone path adds the auto-open flag to the same bundle before sending.
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
            doShareQzone(context, params);
        }
    }

    private void doShareQq(final Context context, final Bundle params) {
        // Posting to the main looper lets share be called from any thread. The cast throws
        // ClassCastException when the context is not an Activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ((Activity) context, params, listener);
            }
        });
    }

    private void doShareQzone(final Context context, final Bundle params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone((Activity) context, params, listener);
            }
        });
    }


    /**
     * One listener serves every share, both QQ and Qzone.
     */
    IUiListener listener = new QqShareListener(this);

}
