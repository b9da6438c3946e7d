/*
 * Robolectric tests of the app shell. A logged-out user is sent from the main screen to login, and
 * the settings entry opens a HostPage holding SettingsPage with its version, update, about and
 * back actions. The browser shows a given url under its title. ApiClient routes success, error and
 * network-failure replies to the matching DataHandleCallback method. The tests rely on
 * TestSupport's login helper, its started-activity lookup and the local server it runs.
 */
package com.cydelix;

import static com.cydelix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.ApiClient;
import com.cydelix.app.ApiUrls;
import com.cydelix.ui.activity.common.AboutActivity;
import com.cydelix.ui.activity.common.BrowserActivity;
import com.cydelix.ui.activity.common.LoginActivity;
import com.cydelix.ui.activity.common.MainActivity;
import com.cydelix.ui.page.HostPage;
import com.cydelix.ui.profile.SettingsPage;
import com.cydelix.utils.AccountNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppFrameTest extends TestSupport {

    @Test
    public void startOpensLoginWhileLoggedOutAndSettingsWork() {
        // Before login, setting up MainActivity queues a start of LoginActivity at once, and that
        // start is read from the shadow's queue of started intents.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login();
        // A fresh MainActivity built after TestSupport.login queues no start, which shows the
        // redirect depends on login state.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.main_settings).performClick();
        HostPage host = TestSupport.startedActivity(main, HostPage.class);
        assertTrue(host.getPage() instanceof SettingsPage);

        // The version text is read as the first child of the update item's right area, so changing
        // that item's layout changes what this lookup finds.
        ViewGroup rightArea = (ViewGroup) host.findViewById(R.id.civ_check_update).findViewById(R.id.civ_right_area);
        assertEquals("当前版本：v1.0", ((TextView) rightArea.getChildAt(0)).getText().toString());

        host.findViewById(R.id.civ_check_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        host.findViewById(R.id.civ_about).performClick();
        AboutActivity about = TestSupport.startedActivity(host, AboutActivity.class);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        // The title bar's left button must finish the host page.
        host.findViewById(R.id.titlebar_left).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void browserShowsTheUrlUnderItsTitle() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the login start queued by the logged-out main screen off the queue, so the next
        // started intent is the browser's.
        shadowOf(main).getNextStartedActivity();
        AccountNavigator.openWebPage(main, "http://127.0.0.1:8765/help.html", "客服");
        BrowserActivity browser = TestSupport.startedActivity(main, BrowserActivity.class);
        assertEquals("客服", ((TextView) browser.findViewById(R.id.titlebar_title)).getText().toString());
        assertEquals("http://127.0.0.1:8765/help.html",
                shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void apiClientHandsEachReplyToItsCallback() throws Exception {
        final Map<String, Object> result = new HashMap<>();
        DataHandleCallback callback = new DataHandleCallback() {
            @Override
            public void onDataHandleSuccess(Map<String, Object> data) {
                result.put("success", data);
            }

            @Override
            public void onDataHandleFailed(String code, String message) {
                result.put("failed", code + ":" + message);
            }

            @Override
            public void onDataHandleExtra(String extra) {
                result.put("extra", extra);
            }
        };
        // Builds the full address of the openLogin method. The params match the QQ login form that
        // the login test checks: flag 3, with openid and token joined by "|||".
        String url = ApiUrls.getUrl(RuntimeEnvironment.getApplication(), "/api/?method=user.openLogin");
        Map<String, String> params = new HashMap<>();
        params.put("flag", "3");
        params.put("code", "openid|||token");
        ApiClient.post(url, params, callback);
        waitUntil(() -> result.containsKey("success"));
        assertEquals("用户1000", ((Map<?, ?>) result.get("success")).get("nickname"));

        // Null params must come back through onDataHandleFailed with code 1 and the server's
        // message. remove drops the key so the next wait cannot pass on this stale entry.
        ApiClient.post(url, null, callback);
        waitUntil(() -> result.containsKey("failed"));
        assertEquals("1:登录失败", result.remove("failed"));

        // With the server stopped, the post fails on the network and the callback gets code -1.
        // Only the prefix is asserted because the message text comes from the failure.
        server.stop();
        ApiClient.post(url, params, callback);
        waitUntil(() -> result.containsKey("failed"));
        assertTrue(((String) result.get("failed")).startsWith("-1:"));
    }
}
