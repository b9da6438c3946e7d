package com.cydelix.ui.wallet;

import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page of accounts when scrolling stops on the last row of a list with more than
 * one page's rows (the loading footer follows a full page).
 */
class AccountScrollListener extends RecyclerView.OnScrollListener {

    private final AccountListPage owner;

    AccountScrollListener(AccountListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int count = owner.accountAdapter.getItemCount();
        if (!owner.loadingMore && !owner.refreshing && newState == RecyclerView.SCROLL_STATE_IDLE
                && count > 10 && owner.layoutManager.findLastVisibleItemPosition() + 1 == count) {
            owner.page++;
            owner.loadingMore = true;
            owner.loadAccounts();
        }
    }
}
