/*
 * Shows the login layout under a titled bar without the right button. Only the title bar is set up
 * here; the rest comes from the activity_login layout.
 */
package com.cydelix.ui.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cydelix.cswpt.R;
import com.cydelix.ui.widget.CustomTitleBar;

/**
 * The login screen: the third-party login icons of ThirdLoginView.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.login);
        titleBar.setRightButtonVisibility(View.GONE);
    }
}
