/*
 * Robolectric tests that drive the wallet screens inside HostPage activities after setUp has run
 * TestSupport.login(). They cover the wallet summary, the two-tab asset records, a withdrawal
 * confirmed by SMS code, the account list that hands a picked account back to withdrawal, the type
 * chooser and the add-account form. waitUntil polls until server replies reach the views before
 * anything is asserted. Several tests change server data, replace a server method or stop the
 * server midway, and their later steps depend on that order.
 */
package com.cydelix;

import static com.cydelix.TestSupport.openPage;
import static com.cydelix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.ui.activity.common.MainActivity;
import com.cydelix.ui.page.HostPage;
import com.cydelix.ui.wallet.AccountListPage;
import com.cydelix.ui.wallet.AddAccountPage;
import com.cydelix.ui.wallet.AssetPage;
import com.cydelix.ui.wallet.WithdrawAccountTypePage;
import com.cydelix.ui.wallet.WalletPage;
import com.cydelix.ui.wallet.WithdrawPage;
import com.cydelix.ui.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends TestSupport {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    /**
     * Searches a View directly, or an Activity from its window's decor view, so one helper reads
     * both page fields and the inner views of compound rows. Any other root type fails the
     * Activity cast. An absent id gives null, and the caller then throws NullPointerException.
     */
    private static TextView find(Object root, int id) {
        return (TextView) (root instanceof View ? (View) root : ((Activity) root).getWindow().getDecorView()).findViewById(id);
    }

    private static String text(Object root, int id) {
        return find(root, id).getText().toString();
    }

    private static void type(Object root, int id, String text) {
        find(root, id).setText(text);
    }

    /**
     * Advances the main looper's clock by millis and runs the tasks due by then, which lets
     * delayed work such as the code button's countdown and scroll animations finish; settle(0)
     * runs only what is already due.
     */
    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static CustomRecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * A RecyclerView binds holders only for rows it has laid out, so the row is scrolled to and
     * given 100 ms first; a position that still has no holder makes
     * findViewHolderForAdapterPosition return null, and this throws NullPointerException.
     */
    private static View row(CustomRecyclerView list, int position) {
        list.getRecyclerView().scrollToPosition(position);
        settle(100);
        return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * value goes in as a Serializable, so an int such as 3 is boxed to an Integer, which
     * getIntExtra still reads back.
     */
    private static HostPage open(Class<?> page, String key, Serializable value) {
        return openPage(page, new Intent().putExtra(key, value)).get();
    }

    private static String dialogText() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Expects the income row to show the total 150.50 as its title, the withdrawable 120.50 in its
     * right-area label, and the warning visible. Clicking the row must pass that same 120.50 to
     * WithdrawPage, and the links must open AssetPage with type 0 and then 1, in array order.
     */
    @Test
    public void walletShowsTheSummaryAndOpensWithdrawAndRecords() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_wallet).performClick();
        HostPage wallet = TestSupport.startedActivity(main, HostPage.class);
        View income = wallet.findViewById(R.id.id_wallet_total_income);
        waitUntil(() -> text(income, R.id.civ_title).equals("150.50"));
        View right = ((ViewGroup) income.findViewById(R.id.civ_right_area)).getChildAt(0);
        assertEquals("可提现：120.50", ((TextView) right).getText().toString());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.id_wallet_withdraw_warn).getVisibility());

        income.performClick();
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WithdrawPage.class.getName(), intent.getStringExtra(HostPage.EXTRA_PAGE));
        assertEquals("120.50", intent.getStringExtra("withdraw_balance"));
        int[] links = {R.id.id_wallet_my_asset, R.id.id_wallet_withdraw_history};
        for (int type = 0; type < 2; type++) {
            wallet.findViewById(links[type]).performClick();
            intent = shadowOf(wallet).getNextStartedActivity();
            assertEquals(AssetPage.class.getName(), intent.getStringExtra(HostPage.EXTRA_PAGE));
            assertEquals(type, intent.getIntExtra("type", -1));
        }
    }

    /**
     * Type 0 is expected to load 10 records, then 12 after scrolling to the end, with the last one
     * frozen and credited to a friend. Tab 1 holds one audited record with no source text, and a
     * pause and resume must keep that tab and its row. A fresh type 1 page opened offline must
     * show empty view type 2.
     */
    @Test
    public void assetRecordsPageThroughBothTabs() throws Exception {
        ActivityController<HostPage> controller = openPage(AssetPage.class, new Intent().putExtra("type", 0));
        HostPage host = controller.get();
        CustomRecyclerView list = list(host, R.id.id_asset_recyclerview);
        RecyclerView.Adapter adapter = list.getRecyclerView().getAdapter();
        waitUntil(() -> adapter.getItemCount() == 10);
        // 100 ms lets the first page lay out before the smooth scroll; the 3000 ms after it let
        // the scroll reach row 9 before the count is polled.
        settle(100);
        list.getRecyclerView().smoothScrollToPosition(9);
        settle(3000);
        waitUntil(() -> adapter.getItemCount() == 12);
        View last = row(list, 11);
        assertEquals("冻结中", text(last, R.id.id_asset_record_status));
        assertEquals("来自我的好友：13900000001", text(last, R.id.id_asset_record_from));

        host.findViewById(R.id.id_asset_tab_1).performClick();
        waitUntil(() -> adapter.getItemCount() == 1);
        assertEquals("已审核", text(row(list, 0), R.id.id_asset_record_status));
        assertEquals("", text(row(list, 0), R.id.id_asset_record_from));
        controller.pause().resume();
        TestSupport.settleReplies();
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());
        assertTrue(((RadioButton) host.findViewById(R.id.id_asset_tab_1)).isChecked());

        goOffline();
        list = list(open(AssetPage.class, "type", 1), R.id.id_asset_recyclerview);
        assertEquals(2, list.getEmptyViewType());
    }

    /**
     * Withdraws the whole 120.50 with the code the server stored. It then expects the restarted
     * wallet to show 0.00 withdrawable with the warning hidden, and the history to list the new
     * pending request first. The wallet is loaded and stopped beforehand, so the new balance must
     * come from what it does on restart.
     */
    @Test
    public void withdrawWithAnSmsCodeLowersTheBalance() {
        ActivityController<HostPage> wallet = openPage(WalletPage.class, null);
        View income = wallet.get().findViewById(R.id.id_wallet_total_income);
        waitUntil(() -> text(income, R.id.civ_title).equals("150.50"));
        wallet.pause().stop();
        HostPage host = open(WithdrawPage.class, "withdraw_balance", "120.50");
        View way = host.findViewById(R.id.id_withdraw_way);
        // The default account arrives in a reply; the limit text shows 120.5, without the trailing
        // zero of the 120.50 extra.
        waitUntil(() -> text(way, R.id.civ_title).equals("工商银行卡账号"));
        assertEquals("尾号6222020000001234", text(way, R.id.civ_second_title));
        assertEquals("本次最多可提现：120.5元", text(host, R.id.id_withdraw_most_tv));

        type(host, R.id.id_withdraw_money, "120.50");
        View codeButton = host.findViewById(R.id.id_withdraw_get_code);
        codeButton.performClick();
        assertFalse(codeButton.isEnabled());
        waitUntil(() -> "验证码已发送".equals(getTextOfLatestToast()));
        // 61 seconds of looper time must be enough for the countdown to re-enable the button.
        settle(61000);
        assertTrue(codeButton.isEnabled());

        // Relies on "1" being the uid that TestSupport.login() signed in, whose code the server
        // stored on the request above.
        type(host, R.id.id_withdraw_code, (String) server.user("1").get("sms_code"));
        host.findViewById(R.id.id_withdraw_submit).performClick();
        waitUntil(() -> dialogText().equals("提现申请已提交，请等待审核"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(0);
        assertTrue(host.isFinishing());
        // restart keeps the same activity instance, so the income view captured before the stop is
        // still the one on screen.
        wallet.restart().start().resume();
        waitUntil(() -> ((TextView) ((ViewGroup) income.findViewById(R.id.civ_right_area)).getChildAt(0))
                .getText().toString().equals("可提现：0.00"));
        assertEquals(View.GONE, wallet.get().findViewById(R.id.id_wallet_withdraw_warn).getVisibility());

        CustomRecyclerView list = list(open(AssetPage.class, "type", 1), R.id.id_asset_recyclerview);
        waitUntil(() -> list.getRecyclerView().getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("￥120.50", text(first, R.id.id_asset_record_money));
        assertEquals("申请中", text(first, R.id.id_asset_record_status));
    }

    /**
     * Expects validation in this order: empty amount, unparseable amount, an amount above the 50
     * balance (shown as a dialog and read without waiting), missing code, then a code the server
     * rejects. With the server stopped, a new page gets no default account, so a complete form is
     * refused locally and the toast is read right after the click.
     */
    @Test
    public void withdrawChecksTheFormAndShowsRefusals() throws Exception {
        HostPage host = open(WithdrawPage.class, "withdraw_balance", "50");
        View submit = host.findViewById(R.id.id_withdraw_submit);
        waitUntil(() -> text(host.findViewById(R.id.id_withdraw_way), R.id.civ_title).equals("工商银行卡账号"));
        submit.performClick();
        assertEquals("请输入提现金额", getTextOfLatestToast());
        type(host, R.id.id_withdraw_money, ".");
        submit.performClick();
        host.findViewById(R.id.id_withdraw_get_code).performClick();
        // shownToastCount counts the toasts since the test began: the empty-amount one, plus one
        // each from submit and get-code with ".".
        assertEquals(3, ShadowToast.shownToastCount());
        type(host, R.id.id_withdraw_money, "60");
        submit.performClick();
        assertEquals("提现金额超出可提现余额", dialogText());
        type(host, R.id.id_withdraw_money, "20");
        submit.performClick();
        assertEquals("请输入验证码", getTextOfLatestToast());
        type(host, R.id.id_withdraw_code, "000000");
        submit.performClick();
        waitUntil(() -> "验证码错误".equals(getTextOfLatestToast()));

        server.stop();
        HostPage noAccount = open(WithdrawPage.class, "withdraw_balance", "50");
        type(noAccount, R.id.id_withdraw_money, "20");
        type(noAccount, R.id.id_withdraw_code, "000000");
        noAccount.findViewById(R.id.id_withdraw_submit).performClick();
        assertEquals("请先添加提现账号", getTextOfLatestToast());
    }

    /**
     * The withdraw account row must start the account list for a result, with intent_from set to
     * "withdraw". Picking the second account finishes the list with RESULT_OK, and that result
     * must put the account, with one right-area child, into the withdraw row. The list's title
     * button then opens the type chooser. A server method returning an empty list empties the
     * list, and offline the list shows empty view type 2.
     */
    @Test
    public void accountListRefreshesAndHandsThePickedAccountToWithdraw() throws Exception {
        ActivityController<HostPage> controller = openPage(WithdrawPage.class, new Intent().putExtra("withdraw_balance", "120.50"));
        HostPage withdraw = controller.get();
        View way = withdraw.findViewById(R.id.id_withdraw_way);
        waitUntil(() -> text(way, R.id.civ_title).equals("工商银行卡账号"));
        way.performClick();
        Intent request = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        assertEquals("withdraw", request.getStringExtra("intent_from"));
        HostPage host = Robolectric.buildActivity(HostPage.class, request).setup().get();
        CustomRecyclerView list = list(host, R.id.recyclerView_common);
        RecyclerView.Adapter adapter = list.getRecyclerView().getAdapter();
        waitUntil(() -> adapter.getItemCount() == 2);
        assertEquals("支付宝账号", text(row(list, 1), R.id.civ_title));

        ((com.cydelix.adapter.ListItemAdapter) adapter).clear();
        // Clearing first means the count of 2 awaited next can only come from the refresh's reply.
        list.autoRefresh(true, 0);
        waitUntil(() -> adapter.getItemCount() == 2);

        row(list, 1).performClick();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // Pausing before receiveResult and resuming after follows Android's order, where a result
        // is delivered before onResume.
        controller.pause();
        shadowOf(withdraw).receiveResult(request, Activity.RESULT_OK, shadowOf(host).getResultIntent());
        controller.resume();
        TestSupport.settleReplies();
        assertEquals("支付宝账号", text(way, R.id.civ_title));
        assertEquals("xiaocheng@example.com", text(way, R.id.civ_second_title));
        assertEquals(1, ((ViewGroup) way.findViewById(R.id.civ_right_area)).getChildCount());
        host.findViewById(R.id.titlebar_right).performClick();
        assertEquals(WithdrawAccountTypePage.class.getName(),
                shadowOf(host).getNextStartedActivity().getStringExtra(HostPage.EXTRA_PAGE));
        server.methods.put("shop.shareAccountList", r -> Map.of("list", List.of()));
        settle(1000);
        list.autoRefresh(true, 0);
        waitUntil(() -> adapter.getItemCount() == 0);

        goOffline();
        list = list(open(AccountListPage.class, "intent_from", null), R.id.recyclerView_common);
        assertEquals(2, list.getEmptyViewType());
    }

    /**
     * rows and types pair by index: the card row must open AddAccountPage with type 3 and the
     * alipay row with type 1, and the chooser must be finishing afterwards.
     */
    @Test
    public void typeChooserOpensTheFormForCardOrAlipayAndCloses() {
        HostPage host = open(WithdrawAccountTypePage.class, "x", null);
        int[] rows = {R.id.id_withdraw_type_card, R.id.id_withdraw_type_alipay};
        int[] types = {3, 1};
        for (int i = 0; i < 2; i++) {
            host.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(AddAccountPage.class.getName(), intent.getStringExtra(HostPage.EXTRA_PAGE));
            assertEquals(types[i], intent.getIntExtra("type", -1));
        }
        assertTrue(host.isFinishing());
    }

    /**
     * The list is stopped while a card is added, so after restart its third row must be the new
     * card, and a withdraw page opened later must show that card as its account. Item 4 of the
     * bank dialog is expected to be the bank whose name then fills the field.
     */
    @Test
    public void addedCardShowsInTheListAndBecomesTheWithdrawAccount() {
        ActivityController<HostPage> accounts = openPage(AccountListPage.class, new Intent());
        CustomRecyclerView list = list(accounts.get(), R.id.recyclerView_common);
        waitUntil(() -> list.getRecyclerView().getAdapter().getItemCount() == 2);
        accounts.pause().stop();
        HostPage add = open(AddAccountPage.class, "type", 3);
        type(add, R.id.id_way_card_name, "小城");
        add.findViewById(R.id.id_way_card_bank).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("招商银行", text(add, R.id.id_way_card_bank));
        type(add, R.id.id_way_sub_bank_name, "人民路支行");
        type(add, R.id.id_way_account_number, "6225880000005678");
        add.findViewById(R.id.titlebar_right).performClick();
        waitUntil(add::isFinishing);

        accounts.restart().start().resume();
        waitUntil(() -> list.getRecyclerView().getAdapter().getItemCount() == 3);
        assertEquals("招商银行卡账号", text(row(list, 2), R.id.civ_title));
        HostPage withdraw = open(WithdrawPage.class, "withdraw_balance", "1");
        waitUntil(() -> text(withdraw, R.id.civ_second_title).equals("尾号6225880000005678"));
    }

    /**
     * Leaving the bank unchosen, or leaving the whole type 1 form empty, must give the
     * incomplete-form toast and keep the page open; type 1 also sets its own hint on the account
     * number field.
     */
    @Test
    public void addAccountRefusesIncompleteForms() {
        HostPage add = open(AddAccountPage.class, "type", 3);
        type(add, R.id.id_way_card_name, "小城");
        type(add, R.id.id_way_sub_bank_name, "人民路支行");
        type(add, R.id.id_way_account_number, "6225880000005678");
        add.findViewById(R.id.titlebar_right).performClick();
        assertEquals("请填写完整的账号信息", getTextOfLatestToast());

        add = open(AddAccountPage.class, "type", 1);
        assertEquals("请输入支付宝账号", find(add, R.id.id_way_account_number).getHint().toString());
        add.findViewById(R.id.titlebar_right).performClick();
        assertEquals("请填写完整的账号信息", getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
