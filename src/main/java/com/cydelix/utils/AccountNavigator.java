/*
 * Starts each screen with an Intent that carries the extras that screen reads. Login and the
 * browser are opened by activity class. The wallet and comment pages go through HostPage.intent
 * with a page class name given as text. Only selectAccountForResult waits for a result, and it
 * needs an Activity.
 */
package com.cydelix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydelix.ui.activity.common.BrowserActivity;
import com.cydelix.ui.activity.common.LoginActivity;
import com.cydelix.ui.page.HostPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens with the extras each one reads.
 */
public class AccountNavigator {

    public static void navigateToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting from a non-Activity context, such as the application, needs NEW_TASK; the other
        // methods here add no flag, so they expect an Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String url, String title) {
        // Same as openWebView with the title bar shown.
        openWebView(context, url, title, true);
    }

    /** Opens url in the browser screen; showTitleBar false hides its title bar. */
    public static void openWebView(Context context, String url, String title, boolean showTitleBar) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra(BrowserActivity.EXTRA_TITLE, title);
        intent.putExtra(BrowserActivity.EXTRA_SHOW_TITLE_BAR, showTitleBar);
        context.startActivity(intent);
    }

    public static void openWithdraw(Context context, String balance) {
        // The page class is named as a string, so a rename of that class isn't caught at compile
        // time and must be made here too.
        context.startActivity(HostPage.intent(context, "com.cydelix.ui.wallet.WithdrawPage")
                .putExtra("withdraw_balance", balance));
    }

    /** type 0: my assets, 1: withdraw history. */
    public static void openAssetRecords(Context context, int type) {
        context.startActivity(HostPage.intent(context, "com.cydelix.ui.wallet.AssetPage").putExtra("type", type));
    }

    public static void selectAccountForResult(Activity activity, int requestCode) {
        // intent_from "withdraw" tells the list page it was opened to pick an account, and the
        // pick comes back in onActivityResult with requestCode.
        activity.startActivityForResult(HostPage.intent(activity, "com.cydelix.ui.wallet.AccountListPage")
                .putExtra("intent_from", "withdraw"), requestCode);
    }

    /** Opens the chooser of the kind of withdraw account to add. */
    public static void openAddAccount(Context context) {
        context.startActivity(HostPage.intent(context, "com.cydelix.ui.wallet.WithdrawAccountTypePage"));
    }

    /** type 3: bank card, 1: Alipay. */
    public static void startAddAccount(Context context, int type) {
        context.startActivity(HostPage.intent(context, "com.cydelix.ui.wallet.AddAccountPage").putExtra("type", type));
    }

    public static void navigateToComment(Context context, String orderId, List<String> goodsImages,
                                         List<String> goodsIds, int position) {
        // Both lists are copied into ArrayLists, which putStringArrayListExtra requires; a null
        // list throws here.
        context.startActivity(HostPage.intent(context, "com.cydelix.ui.order.comment.GoodsCommentPage")
                .putExtra("intent_order_id", orderId)
                .putStringArrayListExtra("intent_goods_images", new ArrayList<>(goodsImages))
                .putStringArrayListExtra("intent_goods_ids", new ArrayList<>(goodsIds))
                .putExtra("intent_order_position", position));
    }
}
