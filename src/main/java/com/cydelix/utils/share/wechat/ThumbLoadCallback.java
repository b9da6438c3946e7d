package com.cydelix.utils.share.wechat;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import damai.damai_library.image.ImageUtils;

/**
 * Puts the loaded image as the web share's thumbnail (none when it could not load), then sends
 * the request to WeChat.
 */
class ThumbLoadCallback implements ImageUtils.LoadCallback {

    final WechatShareManager manager;
    final WXMediaMessage msg;
    final SendMessageToWX.Req req;

    ThumbLoadCallback(WechatShareManager manager, WXMediaMessage msg, SendMessageToWX.Req req) {
        this.manager = manager;
        this.msg = msg;
        this.req = req;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            msg.thumbData = ImageUtils.bitmapToBytes(Bitmap.createScaledBitmap(bitmap, 150, 150, true), true);
        }
        req.message = msg;
        manager.api.sendReq(req);
    }
}
