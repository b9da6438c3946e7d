package com.cydelix.ui.community;

import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page of comments when scrolling stops on the last row while more may follow.
 */
class CommentScrollListener extends RecyclerView.OnScrollListener {

    final CommunityDetailPage page;

    CommentScrollListener(CommunityDetailPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // hasMore is cleared while a page loads; CommentListCallback sets it again after a full page.
        if (page.hasMore && newState == RecyclerView.SCROLL_STATE_IDLE
                && page.layoutManager.findLastVisibleItemPosition() + 1 == page.adapter.getItemCount()) {
            page.hasMore = false;
            page.page++;
            page.loadComments();
        }
    }
}
