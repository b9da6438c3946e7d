/*
 * Fills the wallet page from the summary reply. It stores the balance on the page, shows the total
 * income and the withdrawable balance on the income item, shows or hides the withdrawal warning,
 * and only then makes the income item clickable.
 */
package com.cydelix.ui.wallet;

import android.view.View;
import android.widget.TextView;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.utils.StringUtils;

import java.util.Map;

class WalletDataCallback implements DataHandleCallback {
    final WalletPage walletPage;

    WalletDataCallback(WalletPage walletPage) {
        this.walletPage = walletPage;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> dataMap) {
        // Kept on the page because WalletPage.onClick passes it to the withdraw screen.
        walletPage.balance = StringUtils.valueOf(dataMap.get("balance"));
        String totalIncome = StringUtils.valueOf(dataMap.get("total"));
        walletPage.incomeItem.setTitle(totalIncome, false);
        TextView textView = new TextView(walletPage.getActivity());
        textView.setText(walletPage.getString(R.string.mall_can_withdraw) + walletPage.balance);
        textView.setTextSize(13.0f);
        textView.setTextColor(walletPage.getActivity().getResources().getColor(R.color.color_normal_text_color_gray));
        walletPage.incomeItem.addRightAreaView(textView);

        // The warning shows only when the balance parses above 0, so "0.00" hides it.
        if (walletPage.balance != null && Double.parseDouble(walletPage.balance) > 0) {
            walletPage.warnView.setVisibility(View.VISIBLE);
        } else {
            walletPage.warnView.setVisibility(View.GONE);
        }
        // The click listener is set only after a successful load, so balance is set by the time
        // onClick passes it on.
        walletPage.incomeItem.setOnClickListener(walletPage);
    }

    @Override
    public void onDataHandleFailed(String errorCode, String message) {

    }

    @Override
    public void onDataHandleExtra(String response) {

    }
}
