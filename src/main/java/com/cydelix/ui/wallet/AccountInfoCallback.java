/*
 * Fills the withdraw page's account row from the cash-account response that
 * WithdrawPage.loadAccount requests. It stores account_id on the page, and the submit check in
 * WithdrawPage requires that value. The row's title, subtitle and icon are set by type (1 or 3),
 * and a right-side label is added, but only when that id is non-empty. A failure leaves the row
 * untouched.
 */
package com.cydelix.ui.wallet;

import android.text.TextUtils;
import android.widget.TextView;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.utils.StringUtils;

import java.util.Map;

/**
 * 加载账户信息 - 回调
 */
class AccountInfoCallback implements DataHandleCallback {

    private final WithdrawPage owner;

    AccountInfoCallback(WithdrawPage owner) {
        this.owner = owner;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
        owner.accountId = StringUtils.toText(data.get("account_id"));
        String nickName = StringUtils.toText(data.get("account"));
        String bankName = StringUtils.toText(data.get("bank"));

        // StringUtils.toInt converts the raw type value; a type other than 1 or 3 sets no title or
        // icon but still gets the right-side label below.
        int type = StringUtils.toInt(data.get("type"));

        if (!TextUtils.isEmpty(owner.accountId)) {
            if (type == 1) {
                // 支付宝
                owner.accountItem.setTitle("支付宝账号", false);
                owner.accountItem.setSecondTitle(nickName + "");
                owner.accountItem.setImageIcon(owner.getActivity().getResources().getDrawable(R.drawable.ic_payway_alipay));

            } else if (type == 3) {
                // 银行卡
                owner.accountItem.setTitle(bankName + "卡账号", false);
                owner.accountItem.setSecondTitle("尾号" + nickName);
                owner.accountItem.setImageIcon(owner.getActivity().getResources().getDrawable(R.drawable.ic_payway_card));
            }

            TextView tv = new TextView(owner.getActivity());
            tv.setText("修改账号");
            tv.setTextColor(owner.getResources().getColor(R.color.color_normal_text_color_gray));
            tv.setTextSize(12);
            owner.accountItem.addRightAreaView(tv);
        }
    }

    @Override
    public void onDataHandleFailed(String errCode, String errMsg) {

    }

    @Override
    public void onDataHandleExtra(String extra) {

    }
}
