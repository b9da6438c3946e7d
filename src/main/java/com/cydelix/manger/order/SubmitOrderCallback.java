/*
 * Links the two order requests: the new "order_id" in a successful reply goes to
 * OrderManager.getPayInfo. That reply is then handled by PayInfoCallback, and a failure shows the
 * server's message as a toast.
 */
package com.cydelix.manger.order;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.StringUtils;

import java.util.Map;

/**
 * Goes on to pay the order that submitOrder made.
 */
class SubmitOrderCallback implements DataHandleCallback {

    private OrderManager manager;

    SubmitOrderCallback(OrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> datas) {
        manager.getPayInfo(StringUtils.toSafeString(datas.get("order_id")));
    }

    @Override
    public void onDataHandleFailed(String errorCode, String errorMessage) {
        Toaster.toast(errorMessage);
    }

    @Override
    public void onDataHandleExtra(String extra) {
    }
}
