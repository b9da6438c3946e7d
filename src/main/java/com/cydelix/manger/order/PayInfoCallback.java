/*
 * Second step of paying an order. On success it passes the reply's "pay_info" to PayClient.pay
 * with OrderManager's activity, and registers itself as the pay listener. The pay result and a
 * failed request each end in a toast.
 */
package com.cydelix.manger.order;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.StringUtils;

import java.util.Map;

import payment.PayClient;

/**
 * Hands the order's pay info to the payment service and tells the user whether it was paid.
 */
class PayInfoCallback implements DataHandleCallback, PayClient.PayListener {

    private OrderManager manager;

    PayInfoCallback(OrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> datas) {
        PayClient.pay(OrderManager.activity, StringUtils.toSafeString(datas.get("pay_info")), this);
    }

    @Override
    public void onPayResult(boolean paid) {
        // Only the toast tells paid from unpaid; nothing else follows either way.
        Toaster.toast(paid ? R.string.order_paid : R.string.order_unpaid);
    }

    @Override
    public void onDataHandleFailed(String errorCode, String errorMessage) {
        Toaster.toast(errorMessage);
    }

    @Override
    public void onDataHandleExtra(String extra) {
    }
}
