package com.cydelix.utils.location.shoplist;

import android.view.View;

/** A tap on a row: selects its item, updates the highlight and tells the listener. */
class ShopChoiceItemClickListener implements View.OnClickListener {
    private final ShopChoiceListView listView;
    private final OnShopChoiceListener listener;

    ShopChoiceItemClickListener(ShopChoiceListView listView, OnShopChoiceListener listener) {
        this.listView = listView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listView.selectedItem = (ShopChoiceItemBean) v.getTag();
        listView.updateSelection();
        if (listener != null) {
            listener.onShopChoice(listView.selectedItem);
        }
    }
}
