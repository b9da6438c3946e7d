package com.cydelix.callback;

import java.util.Map;

/**
 * Receives the outcome of one ApiClient request: the "data" object on success, the raw data when
 * it is not an object, or the error code and message.
 */
public interface DataHandleCallback {
    void onDataHandleSuccess(Map<String, Object> data);

    void onDataHandleFailed(String code, String message);

    void onDataHandleExtra(String extra);
}
