package com.cydelix.ui.community;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.manger.UserManager;
import com.cydelix.model.CommentItem;
import com.cydelix.ui.widget.Toaster;

import java.util.Map;

/**
 * A sent comment: shown first under the counts row (position 2), the count grown by one, the
 * dialog closed; a refusal shows its message and keeps the dialog open.
 */
class SendCommentCallback implements DataHandleCallback {

    final CommunityDetailPage page;
    final String content;

    SendCommentCallback(CommunityDetailPage page, String content) {
        this.page = page;
        this.content = content;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
        UserManager user = UserManager.getInstance();
        page.adapter.getItems().add(2, new CommentItem("cm_detail_comment", user.getUid(), user.getNickname(),
                user.getUserImg(), String.valueOf(System.currentTimeMillis()), content));
        page.adapter.notifyItemInserted(2);
        page.commentCount++;
        page.adapter.setCounts(page.commentCount, page.praiseCount);
        page.commentDialog.dismiss();
    }

    @Override
    public void onDataHandleFailed(String code, String message) {
        Toaster.toast(message);
    }

    @Override
    public void onDataHandleExtra(String extra) {
    }
}
