package com.cydelix.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.cydelix.cswpt.R;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.ui.widget.dialog.DialogHelper;
import com.cydelix.utils.DeviceUtils;

/**
 * One screen's content and logic, hosted by an activity (HostPage) that builds its view and
 * forwards the lifecycle: createView, initData, loadData, onShow once; onRefresh each time it
 * shows; onActivityResult, onBackPressed, onDestroy.
 */
public abstract class BasePage implements View.OnClickListener {

    private final Activity activity;
    protected Context context;

    public BasePage(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public abstract View createView(Context context);

    public void initData() {
    }

    public void loadData() {
    }

    public void onShow() {
    }

    public void onRefresh() {
    }

    @Override
    public void onClick(View view) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
        finish();
    }

    public void onDestroy() {
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public void finish() {
        activity.finish();
    }

    public void goBack() {
        finish();
    }

    public void closePage() {
        finish();
    }

    public boolean isNetworkAvailable() {
        return DeviceUtils.isNetworkAvailable(activity);
    }

    /** True when a request can go out; otherwise says there is no network. */
    public boolean canRequest() {
        if (isNetworkAvailable()) {
            return true;
        }
        Toaster.toast(R.string.tip_no_internet);
        return false;
    }

    public void showProgress(String message) {
        DialogHelper.showWaitDialog(activity, message);
    }
}
