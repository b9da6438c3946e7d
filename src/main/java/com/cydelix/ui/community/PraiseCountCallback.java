/*
 * Reads the server's praise count and redraws the counts row with it. Failures and extras are
 * ignored here; PraiseCallback adds a toast for failures.
 */
package com.cydelix.ui.community;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.utils.StringUtils;

import java.util.Map;

/**
 * Takes the post's praise count ("count") and redraws the counts row.
 */
class PraiseCountCallback implements DataHandleCallback {

    final CommunityDetailPage page;

    PraiseCountCallback(CommunityDetailPage page) {
        this.page = page;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
        // The count comes through StringUtils.toInt, so it can arrive as text or as a number.
        page.praiseCount = StringUtils.toInt(data.get("count"));
        // The comment count is passed unchanged, so only the praise figure moves.
        page.adapter.setCounts(page.commentCount, page.praiseCount);
    }

    @Override
    public void onDataHandleFailed(String code, String message) {
    }

    @Override
    public void onDataHandleExtra(String extra) {
    }
}
