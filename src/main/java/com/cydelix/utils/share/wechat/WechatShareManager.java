/*
 * A lazily created singleton that shares a ShareModel to WeChat through an IWXAPI client created
 * in register. register must run first, since share uses the api and context it stores. share
 * dispatches on the model's share-way string, and only the web page path builds and sends a
 * message. Its thumbnail comes either from a network image loaded by ImageUtils and handed to
 * ThumbLoadCallback with the message and request, or from a resource image that is decoded and
 * sent at once.
 */
package com.cydelix.utils.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.share.ShareHelper;
import com.cydelix.utils.share.model.ShareModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import damai.damai_library.image.ImageUtils;

public class WechatShareManager {

    private static volatile WechatShareManager instance;

    IWXAPI api;

    private Context context;

    public static WechatShareManager getInstance() {

        if (instance == null) {
            // Shares the ShareHelper.class lock with QqShareManager's getInstance.
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new WechatShareManager();
                }
            }
        }
        return instance;
    }

    public boolean register(Context context) {
        this.context = context;
        // The app id comes from the authorize URL field, as in WechatAuthClient.
        api = WXAPIFactory.createWXAPI(context, ShareHelper.getInstance().getParams().getAuthorizeUrl());

        // When WeChat is missing, the method returns false without registering, but api is already
        // set, so getApi returns an unregistered client.
        if (!api.isWXAppInstalled()) {
            Toaster.toast("请先安装微信");
            return false;
        }
        api.registerApp(ShareHelper.getInstance().getParams().getAuthorizeUrl());

        return true;
    }


    public void share(ShareModel model, int scene) {

        // A switch on a null string throws NullPointerException; an unknown share way does
        // nothing.
        switch (model.getShareWay()) {
            case "share_type_way_text":
                //分享文本
                shareText(scene, model);
                break;
            case "share_type_way_image":
                //分享图片
                shareImage(scene, model);
                break;
            case "share_type_way_web":
                //分享链接
                shareWebpage(scene, model);
                break;
            default:
                break;
        }
    }

    private void shareText(int scene, ShareModel model) {
    }

    private void shareImage(int scene, ShareModel model) {

    }

    private void shareWebpage(final int scene, final ShareModel model) {
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = model.getTargetUrl();

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = model.getTitle();
        msg.description = model.getSummary();

        //构造一个Req
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current milliseconds, so a call at time
        // 12345 gives "webpage12345".
        req.transaction = buildTransaction("webpage");
        req.scene = scene;
        // 先加载网络图片，然后在发送
        if (model.getImageResId() == 0) {
            // On this path, sending is left to ThumbLoadCallback; req.message is not set here.
            ImageUtils.loadImage(model.getImageUrl(), new ThumbLoadCallback(this, msg, req));
        }
        else {
            Bitmap imageResDrawable = BitmapFactory.decodeResource(context.getResources(), model.getImageResId());
            // When decoding returns null, a toast is shown but the message is still sent, without
            // thumbData.
            if (imageResDrawable == null) {
                Toaster.toast("图片不能为空");
            }
            else {
                msg.thumbData = ImageUtils.bitmapToBytes(imageResDrawable, true);
            }

            req.message = msg;
            api.sendReq(req);
        }
    }


    public IWXAPI getApi() {
        return api;
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond count as the id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
