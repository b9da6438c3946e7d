/*
 * Sets up the title bar without its right button and shows the installed versionName from the
 * package manager, prefixed with "v".
 */
package com.cydelix.ui.activity.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.ui.widget.CustomTitleBar;

/**
 * The app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.about);
        titleBar.setRightButtonVisibility(View.GONE);
        // version starts empty, so if the package lookup fails the label still reads just "v".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText("v" + version);
    }
}
