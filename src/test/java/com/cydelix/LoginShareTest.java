/*
 * Robolectric tests of third-party login and sharing for WeChat, QQ and Weibo. They cover the
 * login icons, each provider's login being saved on the server, shares reaching each app with a
 * reward claim per success, web-page shares through the JsBridge, and cancel, failure and offline
 * answers that change nothing. Each test resets the answer and sent fields on WXAPIFactory,
 * Tencent, SsoHandler and WbShareHandler. It then sets answer to steer the outcome and reads sent
 * to see what reached an app. Rewards are the type params of user.getPoint calls to the test
 * server.
 */
package com.cydelix;

import static com.cydelix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cydelix.cswpt.R;
import com.cydelix.cswpt.wxapi.WXEntryActivity;
import com.cydelix.jsbridge.JsBridge;
import com.cydelix.manger.ApiClient;
import com.cydelix.manger.UserManager;
import com.cydelix.ui.activity.common.BrowserActivity;
import com.cydelix.ui.activity.common.LoginActivity;
import com.cydelix.ui.activity.common.MainActivity;
import com.cydelix.utils.AccountNavigator;
import com.cydelix.utils.share.ShareHelper;
import com.cydelix.utils.share.model.LoginManager;
import com.cydelix.utils.share.model.ShareModel;
import com.cydelix.utils.share.wechat.WechatAuthClient;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginShareTest extends TestSupport {

    /**
     * Login icon ids in the order WeChat, QQ, Weibo. The login test pairs index i with the
     * expected flag and code in sent[i].
     */
    static final int[] IDS = {R.id.iv_login_weixin, R.id.iv_login_qq, R.id.iv_login_weibo};
    static final String JSON = "{\"title\":\"T\",\"url\":\"http://u\",\"desc\":\"D\"}";

    /**
     * Collects the type param of each user.getPoint request. A copy-on-write list can be read by
     * waitUntil while another thread appends to it.
     */
    private final List<String> rewards = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.methods.put("user.getPoint", r -> rewards.add(r.param("type")));
        // Answer 0 is the code the success paths run on. Starting every test from 0, with sent
        // cleared, stops an earlier test's outcome from leaking in.
        WXAPIFactory.answer = Tencent.answer = SsoHandler.answer = WbShareHandler.answer = 0;
        WXAPIFactory.sent = null;
        Tencent.sent = null;
        WbShareHandler.sent = null;
    }

    private static LoginActivity openLogin() {
        // navigateToLogin starts LoginActivity from the application, and that queued intent is
        // used to build the activity so it gets the same extras.
        AccountNavigator.navigateToLogin(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Taps a provider's icon; WeChat answers by opening WXEntryActivity. */
    private static void tap(Activity login, int id) {
        login.findViewById(id).performClick();
        // WeChat answers by starting WXEntryActivity, so the helper opens it through TestSupport.
        // The main looper is then idled to deliver posted callbacks.
        if (id == R.id.iv_login_weixin) {
            TestSupport.startedActivity(login, WXEntryActivity.class);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Idles the main looper first so that toasts posted to it are shown before the latest one
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginScreenShowsAnIconPerConfiguredProvider() {
        LoginActivity login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.thrid_login_remind_container).getVisibility());
        for (int id : IDS) {
            ImageView icon = login.findViewById(id);
            assertEquals(View.VISIBLE, icon.getVisibility());
            // The drawable must change with the pressed state, which checks that each icon has a
            // distinct pressed image.
            icon.setPressed(true);
            Drawable pressed = icon.getDrawable().getCurrent();
            icon.setPressed(false);
            assertNotSame(pressed, icon.getDrawable().getCurrent());
        }
    }

    @Test
    public void eachProviderLogsInSavesTheUserAndOpensMain() {
        // Weibo login needs this redirect url from the configured params.
        assertEquals("https://api.weibo.com/oauth2/default.html", ShareHelper.getInstance().getParams().getRedirectUrl());
        // Expected flag:code pairs saved for each provider: WeChat sends its code with flag 2, QQ
        // sends openid and token joined by "|||" with flag 3, and Weibo sends uid and token with
        // flag 4.
        String[] sent = {"2:wx-code", "3:qq-openid|||qq-token", "4:wb-uid|||wb-token"};
        for (int i = 0; i < 3; i++) {
            LoginActivity login = openLogin();
            tap(login, IDS[i]);
            waitUntil(() -> UserManager.getInstance().checkLogin(false));
            Map<String, Object> user = server.user(UserManager.getInstance().getUid());
            assertEquals(sent[i], user.get("flag") + ":" + user.get("code"));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertTrue(login.isFinishing());
            // Logging out makes checkLogin false again, so the next round's wait depends on that
            // provider's own login.
            UserManager.getInstance().logout(false);
        }
    }

    @Test
    public void sharesReachEachAppAndClaimTheReward() throws Exception {
        TestSupport.login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The boolean overload reaches QQ. The resource image is written to a local file whose
        // path QQ receives as imageLocalUrl.
        ShareHelper.getInstance().share(activity, new ShareModel("T", "S", "http://u", null, R.mipmap.ic_launcher), false);
        assertEquals("分享成功", toast());
        assertTrue(new File(Tencent.sent.getString("imageLocalUrl")).exists());

        // A 300x300 PNG in the cache is the web share's image url. ThumbLoadCallback scales it to
        // 150x150 for thumbData, so a set thumbData shows the image loaded.
        File thumb = new File(activity.getCacheDir(), "thumb.png");
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(thumb));
        ShareModel web = new ShareModel("T", "S", "http://u", thumb.getPath(), 0);
        web.setShareType("share_type_way_web");
        // The int overload reaches WeChat. The thumbnail loads asynchronously, so the test waits
        // for sent and then opens WXEntryActivity, which carries WeChat's answer.
        ShareHelper.getInstance().share(activity, web, 1);
        waitUntil(() -> WXAPIFactory.sent != null);
        assertNotNull(((SendMessageToWX.Req) WXAPIFactory.sent).message.thumbData);
        TestSupport.startedActivity(activity, WXEntryActivity.class);

        // The one-argument overload shares to Weibo, sending title and url joined by a space.
        ShareHelper.getInstance().share(activity, web);
        assertEquals("T http://u", WbShareHandler.sent);
        assertEquals("分享成功", toast());
        // Three success toasts, one per app, and three share rewards. The rewards are awaited
        // because they arrive from the server asynchronously.
        assertEquals(3, ShadowToast.shownToastCount());
        waitUntil(() -> rewards.size() == 3);
        assertEquals(Arrays.asList("share", "share", "share"), rewards);
    }

    @Test
    public void webPageSharesThroughTheBridgeToEachChannel() throws Exception {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        JsBridge bridge = (JsBridge) shadowOf((WebView) browser.findViewById(R.id.webview)).getJavascriptInterface("cydelix");
        // QQ gets the payload's title. The QZone action then sets cflag to 1 in the QQ params.
        bridge.share("shareUrlToQQ", JSON);
        toast();
        assertEquals("T", Tencent.sent.getString("title"));
        bridge.share("shareUrlToQZone", JSON);
        toast();
        assertEquals(1, Tencent.sent.getInt("cflag"));
        for (int scene = 0; scene < 2; scene++) {
            bridge.share(scene == 0 ? "shareUrlToWechatSession" : "shareUrlToWechatTimeline", JSON);
            // The session action maps to scene 0 on the WeChat request, and the timeline action to
            // scene 1.
            assertEquals(scene, ((SendMessageToWX.Req) WXAPIFactory.sent).scene);
        }
        bridge.share("shareUrlToWeiboTimeline", JSON);
        assertEquals("T http://u", WbShareHandler.sent);

        // Clearing sent lets the last assertion show that the favorite action and an unknown
        // action reach no app.
        WXAPIFactory.sent = null;
        Tencent.sent = null;
        WbShareHandler.sent = null;
        bridge.share("shareUrlToWechatFavorite", JSON);
        bridge.share("shareUrlToMars", JSON);
        toast();
        assertTrue(WXAPIFactory.sent == null && Tencent.sent == null && WbShareHandler.sent == null);
    }

    @Test
    public void cancelledFailedOrOfflineAnswersSaveNothingAndToastTheirStrings() {
        LoginActivity login = openLogin();
        ShareModel model = new ShareModel("T", "S", "http://u", null, R.mipmap.ic_launcher);
        model.setShareType("share_type_way_web");
        String[] toasts = {"分享已取消", "分享失败"};
        for (int a = 0; a < 2; a++) {
            // When a is 0, every SDK answers -2 and the cancel toast is expected. When a is 1,
            // every SDK answers -3 and the failure toast is expected. Taps on all three login
            // icons run under the same answers.
            WXAPIFactory.answer = Tencent.answer = SsoHandler.answer = WbShareHandler.answer = -2 - a;
            for (int id : IDS) {
                tap(login, id);
            }
            ShareHelper.getInstance().share(login, model, false);
            assertEquals(toasts[a], toast());
            ShareHelper.getInstance().share(login, model, 0);
            TestSupport.startedActivity(login, WXEntryActivity.class);
            assertEquals(toasts[a], toast());
            ShareHelper.getInstance().share(login, model);
            assertEquals(toasts[a], toast());
        }
        // Cancelled and failed login answers leave no dialog, no started activity, an open login
        // screen, no saved user and no reward.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().checkLogin(false));
        assertTrue(rewards.isEmpty());

        String[] error = new String[1];
        // A WeChat answer of -4 on a direct auth login makes WXEntryActivity report the re-login
        // string through onError. OnLoginListener supplies defaults for onComplete and onCancel,
        // so only onSuccess and onError are written here.
        WXAPIFactory.answer = -4;
        new WechatAuthClient(login).login(new LoginManager.OnLoginListener() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        });
        TestSupport.startedActivity(login, WXEntryActivity.class);
        assertEquals("登录失败，重新登录", error[0]);

        Tencent.answer = 0;
        // With no active network, tapping QQ shows the network-unavailable toast and opens no
        // dialog, even though Tencent's answer is back to 0.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(login, R.id.iv_login_qq);
        assertEquals("网络不可用，请检查网络设置", toast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
