/*
 * Turns a page class name in the intent into a live BasePage through reflection and forwards
 * activity callbacks to it. The page is set up in a fixed order: view, initData, loadData, onShow.
 * After that, onRefresh runs on every resume, including the first.
 */
package com.cydelix.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydelix.ui.profile.BasePage;

/**
 * The activity that hosts a BasePage: it builds the page named in its intent and forwards the
 * lifecycle to it.
 */
public class HostPage extends Activity {

    public static final String EXTRA_PAGE = "host_page";

    private BasePage page;

    /** An intent that opens the page of the given class name. */
    public static Intent intent(Context context, String pageClass) {
        Intent intent = new Intent(context, HostPage.class).putExtra(EXTRA_PAGE, pageClass);
        // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and an activity
        // context must not get it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The named class needs a public constructor taking an Activity.
            page = (BasePage) Class.forName(getIntent().getStringExtra(EXTRA_PAGE))
                    .getConstructor(Activity.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an IllegalArgumentException that names the requested
            // page.
            throw new IllegalArgumentException("No page " + getIntent().getStringExtra(EXTRA_PAGE), e);
        }
        // The view is built before initData, so pages can fill their views there.
        setContentView(page.createView(this));
        page.initData();
        page.loadData();
        page.onShow();
    }

    public BasePage getPage() {
        return page;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so pages get onRefresh on their first show as well.
        page.onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the page decides: BasePage's default finishes the activity.
        page.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The page is torn down before the activity's own destroy.
        page.onDestroy();
        super.onDestroy();
    }
}
