/*
 * Lists either the user's share records or withdrawal records, chosen by a two-tab RadioGroup and
 * paged as the user scrolls. onShow picks the starting tab from the type extra and checks it,
 * which lets AssetTabListener reset the page and call loadRecords. AssetScrollListener advances
 * page and sets loadingMore for later pages. loadRecords picks the endpoint by tab and hands the
 * reply to AssetRecordCallback. AssetRecordAdapter reads tabType to pick its status labels.
 */
package com.cydelix.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydelix.app.ApiUrls;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.ApiClient;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomRecyclerView;
import com.cydelix.ui.widget.CustomTitleBar;

import java.util.HashMap;
import java.util.Map;

public class AssetPage extends BasePage {

    CustomTitleBar titleBar;
    private RadioGroup tabGroup;
    CustomRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AssetRecordAdapter adapter;

    /**
     * tabType 0 is the share-record tab and any other value is the withdrawal tab. lastVisibleItem
     * is -1 until the first scroll, and page is the page to request.
     */
    int tabType, lastVisibleItem = -1, page;
    /**
     * tabSwitching is true only until the first tab change after onShow, so that change skips the
     * progress dialog.
     */
    boolean loadingMore = false, tabSwitching;

    public AssetPage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_my_asset, null, false);
        titleBar = (CustomTitleBar) contentView.findViewById(R.id.id_wallet_titlebar);
        titleBar.setTitle(getString(R.string.mall_my_wallet));
        titleBar.setRightButtonVisibility(View.GONE);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.id_asset_tab_group);
        recyclerView = (CustomRecyclerView) contentView.findViewById(R.id.id_asset_recyclerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        tabGroup.setOnCheckedChangeListener(new AssetTabListener(this));
        return contentView;
    }

    @Override
    public void onShow() {
        lastVisibleItem = -1;
        // Set before the check below so AssetTabListener treats the check made in code as the
        // initial load.
        tabSwitching = true;
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            tabType = bundle.getInt("type");
            // page is reset only when extras exist; without them, tabType and page keep their
            // earlier values.
            page = 1;
        }

        // If this button is already checked, setChecked reports no change, so AssetTabListener
        // isn't called from here.
        if (tabType == 0) {
            ((RadioButton) tabGroup.findViewById(R.id.id_asset_tab_0)).setChecked(true);
            titleBar.setTitle(getString(R.string.mall_my_asset));
        } else {
            ((RadioButton) tabGroup.findViewById(R.id.id_asset_tab_1)).setChecked(true);
            titleBar.setTitle(getString(R.string.mall_withdraw_history));
        }

        adapter = new AssetRecordAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new AssetScrollListener(this));
    }

    void loadRecords(int type) {
        if (isNetworkAvailable()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", "" + page);
            String apiName = "/api/?method=shop.getCashList";
            // Type 0 requests shop.getShareRecord and any other type requests shop.getCashList;
            // both send the current page.
            if (type == 0) {
                apiName = "/api/?method=shop.getShareRecord";
            }
            String url = ApiUrls.getUrl(getActivity(), apiName);
            ApiClient.post(url, params, createRecordCallback());
        } else {
            // Offline, shows empty view type 2 and sends nothing.
            recyclerView.setEmptyViewType(2);
        }
    }

    private DataHandleCallback createRecordCallback() {
        return new AssetRecordCallback(this);
    }

    @Override
    public void onClick(View view) {
    }
}
