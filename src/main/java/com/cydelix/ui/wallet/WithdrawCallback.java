/*
 * Handles the withdraw submit response. Success shows a completion dialog whose button finishes
 * the activity through WithdrawSuccessClickListener, and failure toasts the server message.
 */
package com.cydelix.ui.wallet;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.ui.widget.dialog.DialogHelper;

import java.util.Map;

/**
 * 提交提现- 回调
 */
class WithdrawCallback implements DataHandleCallback {

    /**
     * Package-visible so WithdrawSuccessClickListener can reach the page's activity.
     */
    final WithdrawPage owner;

    WithdrawCallback(WithdrawPage owner) {
        this.owner = owner;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {

        DialogHelper.showCommonDialog(owner.getActivity(),
                owner.getString(R.string.mall_tips_withdraw_complete), "确定", false, false, new WithdrawSuccessClickListener(this));
    }

    @Override
    public void onDataHandleFailed(String errCode, String errMsg) {
        Toaster.toast(errMsg);
    }

    @Override
    public void onDataHandleExtra(String extra) {

    }
}
