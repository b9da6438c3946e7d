/*
 * Sends goods requests to the API. getInstance overwrites the static activity on every call, so
 * network checks and URL building use whichever activity was passed most recently.
 */
package com.cydelix.manger.goods;

import android.app.Activity;

import com.cydelix.app.ApiUrls;
import com.cydelix.app.DamaiApplication;
import com.cydelix.cswpt.R;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.manger.ApiClient;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.DeviceUtils;

import damai.damai_library.utils.ConfigReader;

import java.util.HashMap;
import java.util.Map;

public class GoodsManager {
    private static GoodsManager instance = new GoodsManager();
    private static Activity activity;

    public static GoodsManager getInstance(Activity activity) {
        GoodsManager.activity = activity;
        return instance;
    }

    /**
     * When offline, shows a toast instead of posting. When online, posts apiUrl with no parameters
     * to the caller's handler.
     */
    public void request(String apiUrl, DataHandleCallback handler) {
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            Toaster.toast(R.string.tip_no_internet);
            return;
        }
        String url = ApiUrls.getUrl(activity, apiUrl);
        ApiClient.post(url, null, handler);
    }

    /**
     * Posts without the network check that request makes. Sends the app id read from dm_config
     * along with the goods id.
     */
    public void getGoodsDetail(String goodsId, DataHandleCallback handler) {
        Map<String, String> params = new HashMap<>();
        String appId = ConfigReader.getConfigValue(DamaiApplication.getInstance(),
                "dm_config", "dm_config_appid");
        params.put("app_id", appId);
        params.put("goods_id", goodsId);
        String url = ApiUrls.getUrl(activity, "/api/?method=shop.goodsDetail");
        ApiClient.post(url, params, handler);
    }

}
