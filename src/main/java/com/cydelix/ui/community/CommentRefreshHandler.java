package com.cydelix.ui.community;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull to refresh: reloads the counts and the first page of comments, which then replaces the list.
 */
class CommentRefreshHandler extends PtrDefaultHandler {

    final CommunityDetailPage page;

    CommentRefreshHandler(CommunityDetailPage page) {
        this.page = page;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        page.page = 1;
        page.reloadPending = true;
        page.loadCounts();
        page.loadComments();
    }
}
