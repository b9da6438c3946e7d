/*
 * Robolectric tests of the point detail page, which is shown inside a HostPage and run against the
 * BackendServer that TestSupport starts before each test, with the seed user logged in. One test
 * reaches the page from the main screen and pages the history to its end. It then opens the rules
 * in BrowserActivity, checks that an activity restart makes no new history request, and checks the
 * no-network empty view. Two tests cover signing in once and being refused a second time. Each
 * test clicks real views, then pumps the main looper through waitUntil until the expected text or
 * count shows.
 */
package com.cydelix;

import static com.cydelix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.ui.activity.common.BrowserActivity;
import com.cydelix.ui.activity.common.MainActivity;
import com.cydelix.ui.page.HostPage;
import com.cydelix.ui.point.PointDetailPage;
import com.cydelix.ui.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PointTest extends TestSupport {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns only once the total text ends in 分, so callers can read the loaded total and the
     * sign-in button straight away.
     */
    private static HostPage open() {
        HostPage host = TestSupport.openPage(PointDetailPage.class, null).get();
        waitUntil(() -> text(host, R.id.tv_point_total).endsWith("分"));
        return host;
    }

    @Test
    public void historyPagesToTheLastRowAndOpensTheRules() throws Exception {
        // Reaches the page as a user would: the points entry on MainActivity starts an intent, and
        // that exact intent is then built as a HostPage.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_points).performClick();
        ActivityController<HostPage> controller = Robolectric.buildActivity(HostPage.class,
                shadowOf(main).getNextStartedActivity()).setup();
        HostPage host = controller.get();
        RecyclerView list = ((CustomRecyclerView) host.findViewById(R.id.recyclerView_common)).getRecyclerView();
        // The footer counts as an item (it sits at position 12 of 13 later), so 11 means 10
        // history rows plus the footer. getChildCount() > 0 also waits for layout, because
        // getChildAt(0) below needs a laid-out row.
        waitUntil(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        assertEquals("80分", text(host, R.id.tv_point_total));
        View row = list.getChildAt(0);
        assertEquals("分享奖励", ((TextView) row.findViewById(R.id.id_point_list_title)).getText().toString());
        assertEquals("2025-01-01", ((TextView) row.findViewById(R.id.id_point_list_date)).getText().toString());
        assertEquals("+10", ((TextView) row.findViewById(R.id.id_point_list_point)).getText().toString());

        // Scrolling toward the end loads the next page: 11 to 13 items means two more rows
        // arrived, and the footer then reads 没有更多了.
        list.smoothScrollToPosition(10);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // test scrolls there and waits first.
        list.scrollToPosition(12);
        waitUntil(() -> list.findViewHolderForAdapterPosition(12) != null);
        assertEquals("没有更多了", ((TextView) list.findViewHolderForAdapterPosition(12).itemView
                .findViewById(R.id.tv_loading_footer)).getText().toString());

        host.findViewById(R.id.titlebar_right).performClick();
        BrowserActivity browser = TestSupport.startedActivity(host, BrowserActivity.class);
        assertEquals("积分说明", text(browser, R.id.titlebar_title));
        String url = browser.getIntent().getDataString();
        // The \A delimiter makes next() return the whole response body, so the check covers the
        // full rules page served at the browser's URL.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("每日签到得5分"));
        // count wraps the backend method from this point on, so any reload caused by the lifecycle
        // round trip below shows up as a call.
        AtomicInteger asked = count("user.getPointDetail");
        // Stops and restarts the same activity instance. The page must keep its 13 loaded items
        // and send no further history request.
        controller.pause().stop().restart().start().resume();
        list.smoothScrollToPosition(12);
        // Waits half a second and drains the looper, so a late reload would already have arrived
        // before the two asserts.
        TestSupport.settleReplies();
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(0, asked.get());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection, and the page
        // opened next must show its empty view with the no-network string.
        shadowOf(cm).setActiveNetworkInfo(null);
        host = TestSupport.openPage(PointDetailPage.class, null).get();
        View empty = ((CustomRecyclerView) host.findViewById(R.id.recyclerView_common)).getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(host.getString(R.string.empty_no_network), ((TextView) empty).getText().toString());
    }

    @Test
    public void signInAddsTheRewardOncePerDay() {
        HostPage host = open();
        TextView button = (TextView) host.findViewById(R.id.id_point_sign_in);
        assertEquals("签到", button.getText().toString());
        button.performClick();
        // The button is read before any looper run, so it must be disabled inside the click
        // itself, before any reply is handled.
        assertFalse(button.isEnabled());
        waitUntil(() -> button.getText().toString().equals("已签到"));
        // The total was 80 before signing in; the daily reward of 5 makes 85.
        assertEquals("85分", text(host, R.id.tv_point_total));
        assertFalse(button.hasOnClickListeners());
        assertEquals(View.GONE, host.findViewById(R.id.id_point_sign_loading).getVisibility());
        // A freshly opened page also shows the signed-in text, so the state outlives this page
        // instance.
        assertEquals("已签到", text(open(), R.id.id_point_sign_in));
    }

    @Test
    public void secondSignInOnOneDayIsRefused() {
        // Both pages load before either signs in, so the second still offers the button and its
        // click reaches the backend after the first sign-in has succeeded.
        HostPage first = open(), second = open();
        first.findViewById(R.id.id_point_sign_in).performClick();
        waitUntil(() -> text(first, R.id.id_point_sign_in).equals("已签到"));
        TextView button = (TextView) second.findViewById(R.id.id_point_sign_in);
        button.performClick();
        // After the refusal the button is enabled again and keeps its original text, the spinner
        // is hidden, and a toast carries the refusal text.
        waitUntil(() -> button.isEnabled());
        assertEquals("签到", button.getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.id_point_sign_loading).getVisibility());
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
    }
}
