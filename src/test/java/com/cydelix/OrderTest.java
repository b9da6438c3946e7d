/*
 * Robolectric tests of the order detail page and OrderManager against the test server's seeded
 * orders. They cover the detail layout, the cancel, confirm and delete moves with their events,
 * pay and submit answers, the contact, logistics and dial actions, goods comments, and refused
 * moves. setUp logs in and registers a recorder on the goods_order_eventsource source for codes
 * 513 to 515, and tearDown unregisters it. Each case checks both the page and the server's
 * trade_state.
 */
package com.cydelix;

import static com.cydelix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.order.OrderManager;
import com.cydelix.ui.activity.common.BrowserActivity;
import com.cydelix.ui.order.comment.GoodsCommentPage;
import com.cydelix.ui.order.detail.OrderDetailPage;
import com.cydelix.ui.page.HostPage;
import com.cydelix.utils.event.Event;
import com.cydelix.utils.event.EventBus;
import com.cydelix.utils.event.EventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends TestSupport {

    /**
     * Events delivered for codes 513 to 515. The move test reads the last one, and the refusal
     * test expects none at all.
     */
    private final List<Event> events = new ArrayList<>();
    private final EventListener recorder = events::add;

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
        // Registration is made once per code. The same three registrations are undone in tearDown
        // so the recorder does not outlive the test.
        for (int code = 513; code <= 515; code++) {
            EventBus.getInstance().register(recorder, "goods_order_eventsource", code);
        }
    }

    @After
    public void tearDown() {
        for (int code = 513; code <= 515; code++) {
            EventBus.getInstance().unregister(recorder, "goods_order_eventsource", code);
        }
    }

    private HostPage open(String orderId) {
        // Position 5 is passed as the order's list position. The posted event carries it as its
        // data, which is why the move test expects " 5".
        Intent extras = new Intent().putExtra("intent_order_id", orderId).putExtra("intent_order_position", 5);
        HostPage host = TestSupport.openPage(OrderDetailPage.class, extras).get();
        // The page loads asynchronously, and the appearance of goods rows marks the order as
        // loaded.
        waitUntil(() -> ((ViewGroup) host.findViewById(R.id.id_order_detail_goods_container)).getChildCount() > 0);
        return host;
    }

    private static String texts(View root, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            // Joins the texts of the given views with single spaces, in the order the ids are
            // given.
            text.append(text.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return text.toString();
    }

    private static void confirm() {
        // Presses the latest alert dialog's positive button, then idles the main looper so its
        // posted work runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int state(String id) {
        // Gives the trade_state of the seeded order with that id, or -1 when no order has it. A
        // deleted order shows as -1.
        return server.seedList("orders").stream().filter(o -> id.equals(o.get("order_id")))
                .mapToInt(o -> ((Number) o.get("trade_state")).intValue()).findFirst().orElse(-1);
    }

    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Describes an intent as its action, or its target class when it has no action, followed
        // by its data uri.
        return (intent.getAction() != null ? intent.getAction() : intent.getComponent().getClassName()) + " "
                + intent.getData();
    }

    /**
     * Keeps the success data or the failure message of one OrderManager call, so waitUntil can
     * poll for either.
     */
    private static class Reply implements DataHandleCallback {
        Map<String, Object> data;
        String error;

        @Override
        public void onDataHandleSuccess(Map<String, Object> data) {
            this.data = data;
        }

        @Override
        public void onDataHandleFailed(String code, String message) {
            error = message;
        }

        @Override
        public void onDataHandleExtra(String extra) {
        }
    }

    @Test
    public void detailShowsAddressAmountsGoodsAndStateButtons() {
        View page = open("101").getWindow().getDecorView();
        assertEquals("小城  13800000001 城北路 8 号", texts(page, R.id.civ_title, R.id.civ_second_title));
        assertEquals("订单编号：101 城市微配总店 ￥14.70 ￥1.00 ￥8.00 ￥21.70", texts(page, R.id.id_order_detail_orderid,
                R.id.id_order_detail_store_name, R.id.id_order_total_money, R.id.id_order_discount,
                R.id.id_order_postage, R.id.id_order_final_money));
        ViewGroup goods = (ViewGroup) page.findViewById(R.id.id_order_detail_goods_container);
        assertEquals(2, goods.getChildCount());
        View row = goods.getChildAt(0);
        assertEquals("商品1 默认 ￥3.90 x2", texts(row, R.id.tv_good_title, R.id.tv_good_summary, R.id.tv_good_value,
                R.id.tv_good_count));
        assertEquals(View.GONE, row.findViewById(R.id.list_item_edit_checkbox).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.casv_add_subtract).getVisibility());
        assertEquals("等待付款（请尽快完成付款） 联系客服 取消订单 立即付款", texts(page, R.id.id_order_detail_state_text,
                R.id.id_order_detail_btn_1, R.id.id_order_detail_btn_2, R.id.id_order_detail_btn_3));
    }

    @Test
    public void cancelConfirmAndDeleteEditTheOrderPostTheEventAndClose() {
        // Each case lists the order id, the button, the event code, the toast and the new
        // trade_state. Cancelling 101 gives code 513 and state 8, and confirming 103 gives 515 and
        // state 4. Deleting 104, 107 or 108 gives 514 and removes the order, so its state reads
        // -1. The button that deletes depends on the order's state.
        Object[][] cases = {{"101", R.id.id_order_detail_btn_2, 513, "订单已取消", 8},
                {"103", R.id.id_order_detail_btn_3, 515, "已确认收货", 4},
                {"104", R.id.id_order_detail_btn_1, 514, "订单已删除", -1},
                {"107", R.id.id_order_detail_btn_2, 514, "订单已删除", -1},
                {"108", R.id.id_order_detail_btn_3, 514, "订单已删除", -1}};
        for (Object[] edit : cases) {
            HostPage host = open((String) edit[0]);
            host.findViewById((Integer) edit[1]).performClick();
            confirm();
            waitUntil(host::isFinishing);
            assertEquals(edit[3], ShadowToast.getTextOfLatestToast());
            Event event = events.get(events.size() - 1);
            // The event's data is the position 5 passed in the intent.
            assertEquals(edit[2] + " 5", event.code + " " + event.data);
            assertEquals(edit[4], state((String) edit[0]));
        }
    }

    @Test
    public void payAndSubmitAnswerUnpaidAndPreviewHandsItsReply() {
        HostPage host = open("101");
        // The third button on unpaid order 101 pays. The server answers unpaid, and the state
        // stays 1.
        host.findViewById(R.id.id_order_detail_btn_3).performClick();
        waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, state("101"));

        ShadowToast.reset();
        OrderManager.getInstance(host).submitOrder("1,1,3", "9");
        waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // submitOrder creates order 1000 on the server, and that order also ends up unpaid with
        // state 1.
        assertEquals(1, state("1000"));

        Reply reply = new Reply();
        // previewOrder hands the reply map to the callback. Money comes back as the string
        // "13.80", and the quantity as the Double 2.0.
        OrderManager.getInstance(host).previewOrder("2,2", reply);
        waitUntil(() -> reply.data != null);
        assertEquals("13.80", reply.data.get("money"));
        assertEquals(2.0, ((Map<?, ?>) ((List<?>) reply.data.get("order_detail")).get(0)).get("quantity"));
    }

    @Test
    public void contactServiceAndLogisticsOpenBrowserDialerOrDialog() {
        HostPage host = open("101");
        host.findViewById(R.id.id_order_detail_btn_1).performClick();
        // Contact service opens the browser on the service url.
        assertEquals(BrowserActivity.class.getName() + " https://example.com/service", started(host));

        host = open("102");
        // Order 102 has no logistics, so its second button shows a message dialog. The third
        // button asks to dial the number, and confirming starts ACTION_DIAL with a tel uri.
        host.findViewById(R.id.id_order_detail_btn_2).performClick();
        assertEquals("暂无物流信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        host.findViewById(R.id.id_order_detail_btn_3).performClick();
        assertEquals("拨打：4008001234", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertEquals(Intent.ACTION_DIAL + " tel:4008001234", started(host));

        host = open("103");
        host.findViewById(R.id.id_order_detail_btn_2).performClick();
        // For order 103, the logistics button opens the browser on the express url ending in the
        // order id.
        assertEquals(BrowserActivity.class.getName() + " https://example.com/express/103", started(host));
    }

    @Test
    public void commentGoodsSubmitsAndSwitchesTheOrderToCommented() {
        HostPage host = open("104");
        host.findViewById(R.id.id_order_detail_btn_3).performClick();
        HostPage comment = TestSupport.startedActivity(host, HostPage.class);
        assertTrue(comment.getPage() instanceof GoodsCommentPage);
        ViewGroup rows = (ViewGroup) comment.findViewById(R.id.id_goods_comment_container);
        assertEquals(2, rows.getChildCount());
        // Each of the two goods rows gets its own comment text before submitting.
        for (int i = 0; i < 2; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_goods_comment_content)).setText("好" + i);
        }
        comment.findViewById(R.id.id_goods_comment_submit).performClick();
        waitUntil(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Once the comment is accepted, the order moves to state 7 and the detail page redraws:
        // the first button is hidden, and the other two become delete and logistics.
        assertEquals(7, state("104"));
        assertEquals(View.GONE, host.findViewById(R.id.id_order_detail_btn_1).getVisibility());
        assertEquals("删除订单 查看物流", texts(host.getWindow().getDecorView(), R.id.id_order_detail_btn_2, R.id.id_order_detail_btn_3));
    }

    @Test
    public void refusedMovesLeaveTheOrderAndThePage() {
        // With no order id the page has no order loaded, so its first button does nothing and the
        // page stays open.
        HostPage unloaded = TestSupport.openPage(OrderDetailPage.class, null).get();
        unloaded.findViewById(R.id.id_order_detail_btn_1).performClick();
        assertFalse(unloaded.isFinishing());
        HostPage host = open("101");
        Reply reply = new Reply();
        // The server refuses to delete unpaid order 101, and its message reaches
        // onDataHandleFailed.
        OrderManager.getInstance(host).editOrder("101", OrderManager.EditOrderType.ORDER_DELETE, reply);
        waitUntil(() -> reply.error != null);
        assertEquals("订单当前状态不能进行该操作", reply.error);

        // The first seeded order is set to state 3 on the server after the page loaded it as state
        // 1. The page's cancel is then refused: the dialog closes, the page stays open, the state
        // stays 3 and no event is posted.
        server.seedList("orders").get(0).put("trade_state", 3.0);
        host.findViewById(R.id.id_order_detail_btn_2).performClick();
        confirm();
        waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(host.isFinishing());
        assertEquals(3, state("101"));
        assertTrue(events.isEmpty());
    }
}
