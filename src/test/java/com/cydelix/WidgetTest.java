/*
 * Robolectric tests that build the app's widgets, one adapter and GoodsManager directly on a bare
 * Activity created before each test. They check FloatView's click target and window placement,
 * PromptPageView's attributes and setters, ShopChoiceListView's rows and selection alongside a
 * DropdownButton, SexSelectAdapter's selected and plain rows, and GoodsManager's replies and
 * offline toast. Small helpers build maps from key-value pairs and read colors, text and the
 * resource id behind an ImageView's drawable.
 */
package com.cydelix;

import static com.cydelix.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.goods.GoodsManager;
import com.cydelix.ui.activity.common.BrowserActivity;
import com.cydelix.ui.widget.*;
import com.cydelix.ui.widget.FloatView.FloatView;
import com.cydelix.utils.location.shoplist.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends TestSupport {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Arguments alternate key, value: an odd count throws ArrayIndexOutOfBoundsException on the
     * last key, and a repeated key keeps the later value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    private static int res(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The icon is written as a real PNG file because FloatView is given its path, and the view is
     * shown only after waitUntil sees its drawable loaded.
     */
    @Test
    public void floatView() throws Exception {
        File icon = new File(activity.getCacheDir(), "icon.png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(icon));
        FloatView view = new FloatView(activity, map("icon", icon.getPath(), "type", "link", "value", "http://a.cn/x"));
        waitUntil(() -> view.getDrawable() != null);
        view.show();
        view.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://a.cn/x", intent.getDataString());
        view.destory();
        assertNull(view.getParent());
        int t = Gravity.TOP, m = Gravity.CENTER_VERTICAL, b = Gravity.BOTTOM, l = Gravity.LEFT, r = Gravity.RIGHT;
        int[] presets = {t | l, m | l, b | l, t | r, m | r, b | r};
        // position_base 1 to 6 picks top, middle and bottom on the left, then the same on the
        // right, each at x 10. y is 10 for the middle rows and 58 otherwise, so base 5 gives
        // CENTER_VERTICAL|RIGHT, 10, 10.
        for (int base = 1; base <= 6; base++) {
            int y = base % 3 == 2 ? 10 : 58;
            assertArrayEquals(new int[]{presets[base - 1], 10, y}, place("position_type", 1.0, "position_base", base));
        }
        assertArrayEquals(new int[]{t | l, 12, 68}, place("position_left", 25.0, "position_top", 40.0));
        // Offsets from the right and bottom are accepted as strings as well as numbers, and they
        // switch the gravity to BOTTOM|RIGHT.
        assertArrayEquals(new int[]{b | r, 15, 73}, place("position_right", "31", "position_bottom", "50"));
    }

    /**
     * Returns the gravity, x and y of a throwaway FloatView's window LayoutParams, destroying the
     * view before returning so the next call starts without it.
     */
    private int[] place(Object... kv) {
        FloatView view = new FloatView(activity, map(kv));
        view.show();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) view.getLayoutParams();
        view.destory();
        return new int[]{p.gravity, p.x, p.y};
    }

    @Test
    public void promptPageView() {
        PromptPageView view = new PromptPageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.emptyImage, "@mipmap/options_selected")
                .addAttribute(R.attr.emptyText, "暂无商品").build());
        ImageView image = view.findViewById(R.id.iv_good_empty);
        TextView words = view.findViewById(R.id.tv_empty_marked_words);
        assertEquals("暂无商品", text(words));
        assertEquals(R.mipmap.options_selected, res(image));
        view.setPromptWords("换个条件");
        view.setPromptImageResource(R.mipmap.sex_not_select);
        assertEquals("换个条件", text(words));
        assertEquals(R.mipmap.sex_not_select, res(image));
        view.hide();
        assertEquals(View.GONE, view.getVisibility());
    }

    /**
     * The last setData argument is the selected item's id, not its index: 2 picks 东店, which is at
     * index 1. Items sit at even child positions (item i at child 2i), so three items give five
     * children and two give three; clicking child 4 chooses the third item.
     */
    @Test
    public void shopChoiceList() {
        ShopChoiceListView list = new ShopChoiceListView(activity);
        LinearLayout rows = list.container;
        DropdownButton button = new DropdownButton(activity);
        List<ShopChoiceItemBean> items = Arrays.asList(new ShopChoiceItemBean(1, "全部"),
                new ShopChoiceItemBean(2, "东店"), new ShopChoiceItemBean(3, "西店"));
        List<ShopChoiceItemBean> chosen = new ArrayList<>();
        int red = color(R.color.app_colorPrimary);
        list.setData(items, button, chosen::add, 2);
        TextView first = (TextView) rows.getChildAt(0), east = (TextView) rows.getChildAt(2);
        assertEquals(5, rows.getChildCount());
        assertEquals(red, east.getCurrentTextColor());
        assertEquals("东店", text(button));
        rows.getChildAt(4).performClick();
        assertEquals(Collections.singletonList(items.get(2)), chosen);
        assertEquals(red, ((TextView) rows.getChildAt(4)).getCurrentTextColor());
        assertEquals(color(R.color.color_common_good_text), east.getCurrentTextColor());
        assertEquals("西店", text(button));
        // Clicks on the button toggle the list: the first hides it and the second shows it again.
        button.performClick();
        assertEquals(View.GONE, list.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // A second setData must rebuild the rows while keeping the first child view itself, which
        // assertSame checks.
        list.setData(items.subList(1, 3), button, chosen::add, 3);
        assertEquals(3, rows.getChildCount());
        assertSame(first, rows.getChildAt(0));
    }

    /**
     * The class is loaded by name, and its first declared constructor, made accessible, is called
     * with a context, 1 and the list. Row 1 must then show the selected image with a primary-color
     * SRC_ATOP tint, and rebinding the same row view for position 0 must clear that filter.
     */
    @Test
    public void sexSelectAdapter() throws Exception {
        ArrayList<Object> items = new ArrayList<>(Arrays.asList(map("text", "男"), map("text", "女")));
        java.lang.reflect.Constructor<?> c = Class.forName("com.cydelix.ui.profile.SexSelectAdapter").getDeclaredConstructors()[0];
        c.setAccessible(true);
        BaseAdapter adapter = (BaseAdapter) c.newInstance(activity, 1, items);
        View row = adapter.getView(1, null, null);
        ImageView icon = row.findViewById(R.id.iv_sex_select);
        assertEquals("女", text(row.findViewById(R.id.tv_sex_select)));
        assertEquals(R.mipmap.options_selected, res(icon));
        assertEquals(new PorterDuffColorFilter(color(R.color.app_colorPrimary), PorterDuff.Mode.SRC_ATOP),
                icon.getColorFilter());
        adapter.getView(0, row, null);
        assertEquals("男", text(row.findViewById(R.id.tv_sex_select)));
        assertEquals(R.mipmap.sex_not_select, res(icon));
        assertNull(icon.getColorFilter());
    }

    /**
     * Keeps the last success data or failure message so the test can poll for them; extras are
     * ignored.
     */
    static class Reply implements DataHandleCallback {
        Map<String, Object> data;
        String error;
        public void onDataHandleSuccess(Map<String, Object> data) { this.data = data; }
        public void onDataHandleFailed(String code, String message) { error = message; }
        public void onDataHandleExtra(String extra) { }
    }

    /**
     * Three requests run at once and are awaited together. request takes a raw API path with its
     * query, and goods id 99 is expected to fail with the server's not-found message. Offline, a
     * null callback is passed and the toast is read straight after the call, so the no-network
     * check must run before the callback is used.
     */
    @Test
    public void goodsManager() {
        GoodsManager goods = GoodsManager.getInstance(activity);
        Reply detail = new Reply(), byUrl = new Reply(), unknown = new Reply();
        goods.getGoodsDetail("3", detail);
        goods.request("/api/?method=shop.goodsDetail&goods_id=5", byUrl);
        goods.getGoodsDetail("99", unknown);
        waitUntil(() -> detail.data != null && byUrl.data != null && unknown.error != null);
        assertEquals("商品3", detail.data.get("name"));
        assertEquals("商品5", byUrl.data.get("name"));
        assertEquals("商品不存在", unknown.error);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        goods.request("/api/", null);
        assertEquals(activity.getString(R.string.tip_no_internet), ShadowToast.getTextOfLatestToast());
    }
}
