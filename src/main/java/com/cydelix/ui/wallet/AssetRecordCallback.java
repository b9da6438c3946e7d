/*
 * Turns the reply's list into MapItem rows. Page 1 clears the adapter first, so a refresh replaces
 * the list and later pages append.
 */
package com.cydelix.ui.wallet;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.model.ListItem;
import com.cydelix.model.MapItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adds one page of asset records to the page's adapter; page 1 replaces what was there.
 */
class AssetRecordCallback implements DataHandleCallback {

    private final AssetPage owner;

    AssetRecordCallback(AssetPage owner) {
        this.owner = owner;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
        List<ListItem> items = new ArrayList<>();
        // A missing or non-list "list" gives an empty page, and page 1 still clears the list.
        if (data.get("list") instanceof List) {
            for (Object record : (List<?>) data.get("list")) {
                items.add(new MapItem("asset_record", (Map<String, Object>) record));
            }
        }
        if (owner.page == 1) {
            owner.adapter.clearRecords();
        }
        owner.recyclerView.setEmptyViewType(1);
        owner.adapter.addRecords(items);
        // loadingMore is cleared on success and on failure, so a later scroll can request again.
        owner.loadingMore = false;
    }

    @Override
    public void onDataHandleFailed(String errCode, String errMsg) {
        owner.loadingMore = false;
    }

    @Override
    public void onDataHandleExtra(String extra) {
    }
}
