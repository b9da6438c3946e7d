/*
 * Loads the next page of point records when the user stops scrolling at the end of the list, and
 * keeps the page's lastVisiblePosition current as it scrolls.
 */
package com.cydelix.ui.point;

import android.support.v7.widget.RecyclerView;

class PointScrollListener extends RecyclerView.OnScrollListener {

    final PointDetailPage pointPage;

    PointScrollListener(PointDetailPage pointPage) {
        this.pointPage = pointPage;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // All four conditions must hold: no load pending, scrolling stopped, last item visible,
        // and more than 10 items. Example: 15 items with last visible position 14 gives 14 + 1 ==
        // 15, so page goes up and loadPage runs. With 8 items nothing loads.
        if (!pointPage.loadingMore
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && pointPage.lastVisiblePosition + 1 == pointPage.adapter.getItemCount()
                && pointPage.adapter.getItems().size() > 10) {
            pointPage.page++;
            pointPage.loadingMore = true;
            pointPage.loadPage();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        pointPage.lastVisiblePosition = pointPage.layoutManager.findLastVisibleItemPosition();

    }
}
