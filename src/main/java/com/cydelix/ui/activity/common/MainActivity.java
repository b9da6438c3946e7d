/*
 * Wires five buttons to open pages through HostPage.intent, each page named by its full class
 * name. A logged-out user is sent to the login screen as soon as the activity is created.
 */
package com.cydelix.ui.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cydelix.cswpt.R;
import com.cydelix.manger.UserManager;
import com.cydelix.ui.page.HostPage;
import com.cydelix.utils.AccountNavigator;

/**
 * The launcher: opens the screens that need no extras, and the login screen while logged out.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each id must exist in activity_main, or findViewById returns null and setting the
        // listener throws.
        int[] buttons = {R.id.main_wallet, R.id.main_points, R.id.main_favorites, R.id.main_publish, R.id.main_settings};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // The login check runs only in onCreate; coming back to this activity later does not
        // repeat it.
        if (!UserManager.getInstance().checkLogin(false)) {
            AccountNavigator.navigateToLogin(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_wallet:
                // Page classes are named by strings, so the compiler won't catch a renamed or
                // moved page; these must match the real class names.
                startActivity(HostPage.intent(this, "com.cydelix.ui.wallet.WalletPage"));
                break;
            case R.id.main_points:
                startActivity(HostPage.intent(this, "com.cydelix.ui.point.PointDetailPage"));
                break;
            case R.id.main_favorites:
                startActivity(HostPage.intent(this, "com.cydelix.ui.favorite.list.FavoriteListPage"));
                break;
            case R.id.main_publish:
                startActivity(HostPage.intent(this, "com.cydelix.ui.community.PublishPage"));
                break;
            case R.id.main_settings:
                startActivity(HostPage.intent(this, "com.cydelix.ui.profile.SettingsPage"));
                break;
        }
    }
}
