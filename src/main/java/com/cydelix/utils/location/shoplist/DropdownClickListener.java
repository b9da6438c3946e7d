package com.cydelix.utils.location.shoplist;

import android.view.View;

/** A tap on the DropdownButton: shows the list when hidden, hides it when shown. */
class DropdownClickListener implements View.OnClickListener {
    private final ShopChoiceListView listView;

    DropdownClickListener(ShopChoiceListView listView, OnShopChoiceListener listener) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.setVisibility(listView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
