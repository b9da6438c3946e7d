package com.cydelix.utils.location.shoplist;

/** Told which item was chosen in a ShopChoiceListView. */
public interface OnShopChoiceListener {
    void onShopChoice(ShopChoiceItemBean item);
}
