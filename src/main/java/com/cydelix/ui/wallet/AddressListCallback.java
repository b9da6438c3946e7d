/*
 * Turns one page of the address list response into rows for AccountListPage's adapter and handles
 * paging with footer items. Each success resets the recycler's refresh state and the loadingMore
 * flag, then builds a fresh accounts list of AddressListItem rows. It appends a loading footer
 * when exactly 10 rows came back, or a no-more footer on a short page after page 1. It reads the
 * page's page number and refreshing flag and writes accounts, loadingMore and refreshing back to
 * the page.
 */
package com.cydelix.ui.wallet;

import com.cydelix.model.AddressListItem;
import com.cydelix.model.LoadingFooterItem;
import com.cydelix.cswpt.R;
import com.cydelix.callback.DataHandleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AddressListCallback implements DataHandleCallback {

    private final AccountListPage owner;

    AddressListCallback(AccountListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
        owner.recyclerView.refreshComplete();
        owner.recyclerView.setEmptyViewType(1);
        owner.loadingMore = false;
        // 初始化列表
        owner.accounts = new ArrayList<>();

        if (data.get("list") instanceof List) {
            List<Map<String, Object>> listData = (List<Map<String, Object>>) data.get("list");
            for (int i = 0; i < listData.size(); i++) {
                AddressListItem item = new AddressListItem("list_address", listData.get(i), owner.source);
                owner.accounts.add(item);
            }

            // A full page of 10 means more may follow, so a loading footer goes after the rows. On
            // later pages the previous footer still in the adapter is removed first, so only one
            // footer remains.
            if (listData.size() == 10) {
                // 正好一页.
                LoadingFooterItem footerItem = new LoadingFooterItem(owner.getActivity().getString(R.string.loading), false);
                owner.accounts.add(footerItem);

                if (owner.accountAdapter != null) {
                    if (owner.accountAdapter.getItems().size() > 0) {
                        // The footer of the previous page sits at index (page - 1) * 10. For
                        // example, on page 2 it is index 10, right after the first 10 rows.
                        if (owner.accounts != null && owner.accounts.size() / 10 > 0) {
                            // 说明多余一页,就要删除加载loading item 项.
                            owner.accountAdapter.removeItem((owner.page - 1) * 10);
                        }
                    }
                }
            } else if (listData.size() >= 0) {
                // 最后一页
                if (owner.page != 1) {
                    // A short page after page 1 removes the earlier loading footer, adds a no-more
                    // footer and sets loadingMore to true, unlike the other paths, which reset it
                    // to false. On page 1 no footer is added.
                    owner.accountAdapter.removeItem((owner.page - 1) * 10);
                    // no more items
                    LoadingFooterItem item = new LoadingFooterItem(owner.getActivity().getResources().getString(R.string.loading_no_more), true);
                    owner.accounts.add(item);
                    owner.loadingMore = true;
                }
            }
        }

        // On refresh the old rows are cleared first, even for an empty result, so the new page
        // replaces them instead of being appended.
        if (owner.refreshing && owner.accountAdapter.getItems().size() > 0) {
            owner.accountAdapter.clear();
        }
        owner.refreshing = false;
        if (owner.accounts != null && owner.accounts.size() > 0) {
            owner.accountAdapter.addItems(owner.accounts);
        }
    }

    @Override
    public void onDataHandleFailed(String errCode, String errMsg) {
        // A failure only ends the refresh animation and resets loadingMore; rows already in the
        // adapter stay.
        owner.recyclerView.refreshComplete();
        owner.recyclerView.setEmptyViewType(1);
        owner.loadingMore = false;
    }

    @Override
    public void onDataHandleExtra(String extra) {

    }
}
