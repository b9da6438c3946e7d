/*
 * Provides a data-handling callback whose three hooks all do nothing. UserManager uses it when
 * posting a share-reward request, so that request's result is dropped.
 */
package com.cydelix.manger;

import com.cydelix.callback.DataHandleCallback;

import java.util.Map;

class EmptyCallback implements DataHandleCallback {
    final UserManager owner;

    EmptyCallback(UserManager userManager) {
        owner = userManager;
    }

    /**
     * Success data, failure messages and extra data are all discarded and never reach a caller.
     */
    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
    }

    @Override
    public void onDataHandleFailed(String msg, String type) {
    }

    @Override
    public void onDataHandleExtra(String transferData) {
    }
}
