package com.cydelix.ui.wallet;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.ui.widget.Toaster;

import java.util.Map;

/**
 * Adding an account: closes the page when it is stored, shows the server's message otherwise.
 */
class AddAccountCallback implements DataHandleCallback {

    private final AddAccountPage owner;

    AddAccountCallback(AddAccountPage owner) {
        this.owner = owner;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
        owner.closePage();
    }

    @Override
    public void onDataHandleFailed(String errCode, String errMsg) {
        Toaster.toast(errMsg);
    }

    @Override
    public void onDataHandleExtra(String extra) {
    }
}
