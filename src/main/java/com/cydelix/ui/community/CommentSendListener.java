package com.cydelix.ui.community;

import com.cydelix.ui.widget.dialog.CommentDialog;

/**
 * Sends the comment dialog's text as a comment on the page's post.
 */
class CommentSendListener implements CommentDialog.OnSendClickListener {

    final CommunityDetailPage page;

    CommentSendListener(CommunityDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSendClick(String content) {
        page.sendComment(content);
    }
}
