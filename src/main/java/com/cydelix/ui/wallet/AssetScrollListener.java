/*
 * Loads the next page of asset records when scrolling stops on the last row, and tracks the last
 * visible position as the list scrolls.
 */
package com.cydelix.ui.wallet;

import android.support.v7.widget.RecyclerView;

import com.cydelix.cswpt.R;

class AssetScrollListener extends RecyclerView.OnScrollListener {
    final AssetPage page;

    AssetScrollListener(AssetPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Unlike the points list, there is no minimum item count. With 20 rows and last visible
        // position 19, 19 + 1 == 20, so page goes up and the current tab's records load.
        if (!page.loadingMore
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && page.lastVisibleItem + 1 == page.adapter.getItemCount()) {
            page.page++;
            page.loadingMore = true;
            if (page.tabType == 0) {
                page.titleBar.setTitle(page.getString(R.string.mall_my_asset));
            } else {
                page.titleBar.setTitle(page.getString(R.string.mall_withdraw_history));
            }
            page.loadRecords(page.tabType);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        page.lastVisibleItem = page.layoutManager.findLastVisibleItemPosition();
    }
}
