/*
 * Loads the intent's data url into a JavaScript-enabled WebView, titled by EXTRA_TITLE. The title
 * bar is hidden when EXTRA_SHOW_TITLE_BAR is false, and the page reaches JsBridge as
 * window.cydelix.
 */
package com.cydelix.ui.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydelix.cswpt.R;
import com.cydelix.jsbridge.JsBridge;
import com.cydelix.ui.widget.CustomTitleBar;

/**
 * Shows the web page at the intent's data url, under the title given as an extra.
 */
public class BrowserActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_TITLE_BAR = "show_title_bar";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title extra shows as an empty title rather than null.
        titleBar.setTitle(title == null ? "" : title);
        titleBar.setRightButtonVisibility(View.GONE);
        // The default is true, so the bar is hidden only when the extra is set to false.
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_TITLE_BAR, true)) {
            titleBar.setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(this), "cydelix");
        // Without a data url the WebView stays blank.
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
