/*
 * A share dialog whose channel buttons all go to onClick. onClick closes the dialog and picks the
 * ShareHelper overload by view id. setShareInfo has to be called before a tap, because onClick
 * builds the ShareModel from those fields at that moment.
 */
package com.cydelix.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.utils.share.ShareHelper;
import com.cydelix.utils.share.model.ShareModel;

/**
 * A title and one button per channel (WeChat chat and timeline, QQ, QZone, Weibo); a tap shares
 * the set info through ShareHelper, as ShareManager does, and closes the dialog.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final TextView titleView;
    private String title, summary, url, imageUrl;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        titleView = (TextView) findViewById(R.id.tv_share_title);
        // Every channel shares this one listener, and onClick tells them apart by id.
        for (int id : new int[]{R.id.tv_share_wechat, R.id.tv_share_timeline, R.id.tv_share_qq,
                R.id.tv_share_qzone, R.id.tv_share_weibo}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Writes to the layout's own title view, since the window title feature is turned off in the
     * constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setShareInfo(String title, String summary, String url, String imageUrl) {
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before sharing, so the dialog is gone whichever app or screen opens next.
        dismiss();
        // Without an image url the app icon is shared.
        ShareModel model = new ShareModel(title, summary, url, imageUrl,
                TextUtils.isEmpty(imageUrl) ? R.mipmap.ic_launcher : 0);
        // QQ and QZone use the boolean overload, true for QZone; Weibo uses the Context-only
        // overload; every other id, WeChat chat or timeline, passes scene 1 for the timeline and 0
        // for chat.
        switch (v.getId()) {
            case R.id.tv_share_qq:
            case R.id.tv_share_qzone:
                ShareHelper.getInstance().share(activity, model, v.getId() == R.id.tv_share_qzone);
                break;
            case R.id.tv_share_weibo:
                model.setShareType("share_type_way_web");
                ShareHelper.getInstance().share(activity, model);
                break;
            default:
                model.setShareType("share_type_way_web");
                ShareHelper.getInstance().share(activity, model, v.getId() == R.id.tv_share_timeline ? 1 : 0);
        }
    }
}
