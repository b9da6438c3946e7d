/*
 * Shows the wallet summary and links to the withdraw screen and to both asset-record tabs.
 * onRefresh calls loadSummary, which posts to shop.shareCash when online; WalletDataCallback then
 * fills balance, incomeItem and warnView. onShow does nothing. onClick routes taps by view id: the
 * income item opens withdrawal with the stored balance, and the asset and withdraw-history views
 * open the asset records with type 0 or 1.
 */
package com.cydelix.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydelix.app.ApiUrls;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.ApiClient;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomLinearItemView;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.utils.AccountNavigator;

public class WalletPage extends BasePage {

    private CustomTitleBar titleBar;
    /**
     * WalletDataCallback fills this item and makes it clickable.
     */
    CustomLinearItemView incomeItem;
    View warnView;
    private TextView assetView, withdrawHistoryView;
    /**
     * Null until the summary loads; passed to the withdraw screen when the income item is tapped.
     */
    String balance;

    public WalletPage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_my_wallet, null, false);
        titleBar = (CustomTitleBar) contentView.findViewById(R.id.id_wallet_titlebar);
        titleBar.setTitle(getString(R.string.mall_my_wallet));
        titleBar.setRightButtonVisibility(View.GONE);
        warnView = contentView.findViewById(R.id.id_wallet_withdraw_warn);
        incomeItem = (CustomLinearItemView) contentView.findViewById(R.id.id_wallet_total_income);
        assetView = (TextView) contentView.findViewById(R.id.id_wallet_my_asset);
        withdrawHistoryView = (TextView) contentView.findViewById(R.id.id_wallet_withdraw_history);
        // Only these two views get the listener here; the income item gets it in
        // WalletDataCallback.
        assetView.setOnClickListener(this);
        withdrawHistoryView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onRefresh() {
        loadSummary();
    }

    private void loadSummary() {
        // When offline, nothing happens: no request, empty view or message.
        if (isNetworkAvailable()) {
            String url = ApiUrls.getUrl(getActivity(), "/api/?method=shop.shareCash");
            ApiClient.post(url, null, createSummaryCallback());
        }
    }

    private DataHandleCallback createSummaryCallback() {
        return new WalletDataCallback(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.id_wallet_total_income:
                AccountNavigator.openWithdraw(getActivity(), balance);
                break;
            case R.id.id_wallet_my_asset:
                AccountNavigator.openAssetRecords(getActivity(), 0);
                break;
            case R.id.id_wallet_withdraw_history:
                AccountNavigator.openAssetRecords(getActivity(), 1);
                break;
        }
    }
}
