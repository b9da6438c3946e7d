package com.cydelix.ui.wallet;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull to refresh on the account list: allowed while the list is at its top, reloads page 1.
 */
class AccountRefreshHandler implements PtrHandler {

    private final AccountListPage owner;

    AccountRefreshHandler(AccountListPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.recyclerView.getRecyclerView(), header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        owner.onRefresh();
    }
}
