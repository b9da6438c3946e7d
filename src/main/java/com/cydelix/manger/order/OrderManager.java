/*
 * Sends order requests: submit, edit, detail, preview, payment info and batch comment. Each of the
 * six request methods first checks the network and returns after a toast when offline. Otherwise
 * it shows a wait dialog, builds its parameters, adds store_id when setStoreId has stored a
 * non-empty value, and posts to its endpoint. submitOrder and getPayInfo route responses to their
 * own callback classes built with this manager, and the rest pass them to the caller's handler.
 */
package com.cydelix.manger.order;

import android.app.Activity;
import android.text.TextUtils;

import com.cydelix.app.ApiUrls;
import com.cydelix.cswpt.R;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.manger.ApiClient;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.ui.widget.dialog.DialogHelper;
import com.cydelix.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderManager {
    private static OrderManager instance = new OrderManager();
    /**
     * Static and replaced on every getInstance call, so all requests use the activity passed most
     * recently.
     */
    static Activity activity;
    /**
     * Lives on the single shared instance, so a value set once goes into every later request until
     * it is changed. Both null and "" leave store_id out.
     */
    private String storeId;

    /**
     * Each value maps to the type parameter sent to shop.editOrder: ORDER_CANCEL to cancel,
     * ORDER_DELETE to del, ORDER_CONFIRM_RECEIVE to affirm.
     */
    public enum EditOrderType { ORDER_CANCEL, ORDER_DELETE, ORDER_CONFIRM_RECEIVE }

    public static OrderManager getInstance(Activity activity) {
        OrderManager.activity = activity;
        return instance;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void submitOrder(String subGoodsIds, String addressId) {
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            Toaster.toast(R.string.tip_no_internet);
            return;
        }
        // The dialog appears only after the network check passes, so an offline call shows just
        // the toast.
        DialogHelper.showWaitDialog(activity, R.string.order_submit);
        Map<String, String> params = new HashMap<>();
        params.put("sub_goods_ids", subGoodsIds);
        params.put("id", addressId);
        if (!TextUtils.isEmpty(storeId)) {
            params.put("store_id", storeId);
        }
        String url = ApiUrls.getUrl(activity, "/api/?method=shop.makeOrder");
        // The response goes to SubmitOrderCallback, built with this manager, rather than to a
        // handler from the caller.
        ApiClient.post(url, params, new SubmitOrderCallback(this));
    }

    public void editOrder(String orderId, EditOrderType type, DataHandleCallback handler) {
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            Toaster.toast(R.string.tip_no_internet);
            return;
        }
        DialogHelper.showWaitDialog(activity, "正在操作");
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        if (!TextUtils.isEmpty(storeId)) {
            params.put("store_id", storeId);
        }
        // A null type throws NullPointerException at this enum switch, after the wait dialog is
        // already showing.
        switch (type) {
            case ORDER_CANCEL:
                params.put("type", "cancel");
                break;
            case ORDER_DELETE:
                params.put("type", "del");
                break;
            case ORDER_CONFIRM_RECEIVE:
                params.put("type", "affirm");
                break;
        }
        String url = ApiUrls.getUrl(activity, "/api/?method=shop.editOrder");
        ApiClient.post(url, params, handler);
    }

    public void getOrderDetail(String orderId, DataHandleCallback handler) {
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            Toaster.toast(R.string.tip_no_internet);
            return;
        }
        DialogHelper.showWaitDialog(activity, R.string.order_get_detail);
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        if (!TextUtils.isEmpty(storeId)) {
            params.put("store_id", storeId);
        }
        String url = ApiUrls.getUrl(activity, "/api/?method=shop.orderDetail");
        ApiClient.post(url, params, handler);
    }

    public void previewOrder(String subGoodsIds, DataHandleCallback handler) {
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            Toaster.toast(R.string.tip_no_internet);
            return;
        }
        DialogHelper.showWaitDialog(activity, R.string.order_get_detail);
        Map<String, String> params = new HashMap<>();
        params.put("sub_goods_ids", subGoodsIds);
        if (!TextUtils.isEmpty(storeId)) {
            params.put("store_id", storeId);
        }
        String url = ApiUrls.getUrl(activity, "/api/?method=shop.previewOrder");
        ApiClient.post(url, params, handler);
    }

    public void getPayInfo(String orderId) {
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            Toaster.toast(R.string.tip_no_internet);
            return;
        }
        DialogHelper.showWaitDialog(activity, R.string.order_get_detail);
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        if (!TextUtils.isEmpty(storeId)) {
            params.put("store_id", storeId);
        }
        String url = ApiUrls.getUrl(activity, "/api/?method=pay.getOrderInfo");
        // The payment info response goes to PayInfoCallback, built with this manager, rather than
        // to the caller.
        ApiClient.post(url, params, new PayInfoCallback(this));
    }

    public void batchComment(String orderId, String detailData, DataHandleCallback handler) {
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            Toaster.toast(R.string.tip_no_internet);
            return;
        }
        DialogHelper.showWaitDialog(activity, R.string.order_submit);
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // detailData is sent unchanged, so the caller must supply whatever format
        // shop.batchComment expects.
        params.put("detail", detailData);
        if (!TextUtils.isEmpty(storeId)) {
            params.put("store_id", storeId);
        }
        String url = ApiUrls.getUrl(activity, "/api/?method=shop.batchComment");
        ApiClient.post(url, params, handler);
    }

}
