/*
 * Turns a share request from the JS bridge into a share through ShareHelper. handleShareRequest
 * stores the context, title, url and desc in fields of the single shared instance. Each shareTo
 * method then builds a fresh ShareModel from whatever those fields hold, so they must be set
 * before any shareTo call. The Wechat and Weibo paths also mark the model as a web-link share
 * before handing it over.
 */
package com.cydelix.manger;

import android.content.Context;

import com.cydelix.cswpt.R;
import com.cydelix.jsbridge.JsBridgeCallback;
import com.cydelix.utils.share.ShareHelper;
import com.cydelix.utils.share.model.ShareModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {
    /**
     * Created eagerly and returned by getInstance, so the stored share fields are common to every
     * caller.
     */
    private static ShareManager instance = new ShareManager();
    private Context context;
    private String title;
    private String desc;
    private String url;
    private String imageUrl;
    private int iconRes;

    public static ShareManager getInstance() {
        return instance;
    }

    public void shareToQZone() {
        ShareModel shareModel = new ShareModel(title, desc, url, imageUrl, iconRes);
        // Passing true is the only difference from shareToQQ, which passes false.
        ShareHelper.getInstance().share(context, shareModel, true);
    }

    public void shareToQQ() {
        ShareModel shareModel = new ShareModel(title, desc, url, imageUrl, iconRes);
        ShareHelper.getInstance().share(context, shareModel, false);
    }

    public void shareToWechatTimeline() {
        ShareModel shareModel = new ShareModel(title, desc, url, imageUrl, iconRes);
        shareModel.setShareType("share_type_way_web");
        // The int 1 is the only difference from shareToWechatSession, which passes 0.
        ShareHelper.getInstance().share(context, shareModel, 1);
    }

    public void shareToWechatSession() {
        ShareModel shareModel = new ShareModel(title, desc, url, imageUrl, iconRes);
        shareModel.setShareType("share_type_way_web");
        ShareHelper.getInstance().share(context, shareModel, 0);
    }

    public void shareToWeibo() {
        ShareModel shareModel = new ShareModel(title, desc, url, imageUrl, iconRes);
        shareModel.setShareType("share_type_way_web");
        // Uses the share overload with no third argument.
        ShareHelper.getInstance().share(context, shareModel);
    }

    /**
     * Stores the context and the title, url and desc taken from the JSON data, then sends the
     * share to the named channel. Data that is not JSON with all three keys shares nothing.
     */
    public void handleShareRequest(Context context, String shareChannel, String data,
                                   @SuppressWarnings("unused") JsBridgeCallback asyncCallback) {
        // Set before parsing, so the context is replaced even when the JSON turns out to be
        // invalid.
        this.context = context;
        try {
            JSONObject jsonObject = new JSONObject(data);
            title = jsonObject.getString("title");
            url = jsonObject.getString("url");
            desc = jsonObject.getString("desc");
            iconRes = R.mipmap.ic_launcher;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // A channel that matches no case shares nothing, and a null channel throws
        // NullPointerException in this string switch.
        switch (shareChannel) {
            case "shareUrlToWechatTimeline":
                shareToWechatTimeline();
                break;
            case "shareUrlToWechatSession":
                shareToWechatSession();
                break;
            case "shareUrlToWechatFavorite":
                break;
            case "shareUrlToWeiboTimeline":
                shareToWeibo();
                break;
            case "shareUrlToQZone":
                shareToQZone();
                break;
            case "shareUrlToQQ":
                shareToQQ();
                break;
        }
    }
}
