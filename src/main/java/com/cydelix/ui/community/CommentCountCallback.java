/*
 * Stores the reply's "count" in the page's commentCount and redraws the counts row with it and the
 * page's current praiseCount. Failures and extra data are ignored, leaving the old counts on
 * screen.
 */
package com.cydelix.ui.community;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.utils.StringUtils;

import java.util.Map;

/**
 * Takes the post's comment count ("count") and redraws the counts row.
 */
class CommentCountCallback implements DataHandleCallback {

    final CommunityDetailPage page;

    CommentCountCallback(CommunityDetailPage page) {
        this.page = page;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
        page.commentCount = StringUtils.toInt(data.get("count"));
        page.adapter.setCounts(page.commentCount, page.praiseCount);
    }

    @Override
    public void onDataHandleFailed(String code, String message) {
    }

    @Override
    public void onDataHandleExtra(String extra) {
    }
}
