/*
 * Starts a sign-in request when the sign-in button is tapped, but only when the network is
 * available; offline taps do nothing.
 */
package com.cydelix.ui.point;

import android.view.View;

import com.cydelix.manger.UserManager;

class SignInClickListener implements View.OnClickListener {

    final PointDetailPage pointPage;

    SignInClickListener(PointDetailPage pointPage) {
        this.pointPage = pointPage;
    }

    @Override
    public void onClick(View view) {
        if (pointPage.isNetworkAvailable()) {
            // The button is disabled and its text cleared so the spinner shows in its place, and a
            // disabled view receives no further taps during the request.
            pointPage.signInButton.setEnabled(false);
            pointPage.signInButton.setText("");
            pointPage.showSignLoading();
            pointPage.signingIn = true;
            UserManager.getInstance().signIn(new SignInCallback(this));
        }
    }
}
