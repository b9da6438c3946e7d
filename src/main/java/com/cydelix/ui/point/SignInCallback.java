/*
 * Ends a sign-in request by clearing the in-progress flag, hiding the loader and re-enabling the
 * button on both paths.
 */
package com.cydelix.ui.point;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.StringUtils;

import java.util.Map;

/**
 * Ends a sign-in: shows the new total as signed in, or restores the button and toasts why not.
 */
class SignInCallback implements DataHandleCallback {

    final PointDetailPage pointPage;

    SignInCallback(SignInClickListener listener) {
        this.pointPage = listener.pointPage;
    }

    /**
     * Clearing signingIn allows another tap to start a new request.
     */
    private void done() {
        pointPage.signingIn = false;
        pointPage.hideSignLoading();
        pointPage.signInButton.setEnabled(true);
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
        done();
        // The sign-in state is passed as 1 here, the same form PointDetailCallback takes from
        // sign_in.
        pointPage.showPoints(String.valueOf(StringUtils.toInt(data.get("point"))), 1);
    }

    @Override
    public void onDataHandleFailed(String code, String message) {
        done();
        // On failure the button label is reset, since it may have been changed while the request
        // was in progress.
        pointPage.signInButton.setText("签到");
        Toaster.toast(message);
    }

    @Override
    public void onDataHandleExtra(String extra) {
    }
}
