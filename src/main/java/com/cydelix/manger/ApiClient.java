/*
 * Posts each request through one Volley queue, created on first use from the application context.
 * The form is copied and the logged-in user's uid and token are added. The reply is then handled
 * on the main thread by handleResponse, which calls exactly one callback method. It calls failed
 * for an unparsable reply or a non-zero code, success when data is a JSON object, and extra
 * otherwise. Both listeners hide the wait dialog before the callback runs.
 */
package com.cydelix.manger;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cydelix.app.DamaiApplication;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.ui.widget.dialog.DialogHelper;
import com.cydelix.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts form parameters to the backend and hands the reply {"code", "msg", "data"} to a callback.
 * The logged-in user's uid and token go with every request.
 */
public class ApiClient {

    private static RequestQueue queue;

    public static void post(String url, Map<String, String> params, final DataHandleCallback callback) {
        // The copy leaves the caller's map untouched and lets params be null.
        final Map<String, String> form = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        UserManager user = UserManager.getInstance();
        // uid and token are sent only when the login check passes; they overwrite same-named keys
        // in params.
        if (user.checkLogin(false)) {
            form.put("uid", user.getUid());
            form.put("token", user.getToken());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DialogHelper.hideWaitDialog();
                handleResponse(response, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogHelper.hideWaitDialog();
                // Network errors use code "-1", the same code as an unparsable reply.
                callback.onDataHandleFailed("-1", "网络错误，请稍后再试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return form;
            }
        };
        // Each post is its own call: Volley would otherwise hold back a second post to the same url.
        request.setShouldCache(false);
        getQueue().add(request);
    }

    @SuppressWarnings("unchecked")
    static void handleResponse(String response, DataHandleCallback callback) {
        Gson gson = new Gson();
        Map<String, Object> reply;
        try {
            reply = gson.fromJson(response, Map.class);
        } catch (JsonSyntaxException e) {
            reply = null;
        }
        // Gson gives null for an empty body and throws on malformed JSON; both end as a parse
        // failure.
        if (reply == null) {
            callback.onDataHandleFailed("-1", "数据解析错误");
            return;
        }
        // Gson reads numbers in a raw Map as Double (0 becomes 0.0), so code goes through toInt
        // before it is compared with "0".
        String code = String.valueOf(StringUtils.toInt(reply.get("code")));
        Object data = reply.get("data");
        if (!"0".equals(code)) {
            callback.onDataHandleFailed(code, String.valueOf(reply.get("msg")));
        } else if (data instanceof Map) {
            callback.onDataHandleSuccess((Map<String, Object>) data);
        } else {
            // Absent or string data is passed on as it is (null stays null). A list or number is
            // written back to JSON, e.g. [1,2] arrives as "[1.0,2.0]".
            callback.onDataHandleExtra(data == null || data instanceof String ? (String) data : gson.toJson(data));
        }
    }

    /**
     * Synchronized so that two first posts on different threads create only one queue.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(DamaiApplication.getInstance());
        }
        return queue;
    }
}
