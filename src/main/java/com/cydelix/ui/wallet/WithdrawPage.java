/*
 * Withdraw screen that shows the balance passed in the launching intent, the chosen payout
 * account, and inputs for amount and SMS code. onShow reads the balance and calls loadAccount,
 * whose AccountInfoCallback sets accountId; onActivityResult can replace that value after the user
 * picks another account. Requesting a code checks the amount against the balance, starts a
 * 60-second countdown and asks the server for a code, and SmsCodeCallback stores the returned
 * taskId. Submit validates amount, code and accountId, then posts taskId, code, money and
 * account_id, and WithdrawCallback reports the outcome.
 */
package com.cydelix.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.app.ApiUrls;
import com.cydelix.cswpt.R;
import com.cydelix.manger.ApiClient;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomLinearItemView;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.ui.widget.dialog.DialogHelper;
import com.cydelix.utils.AccountNavigator;
import com.cydelix.utils.SmsCountDown;
import com.cydelix.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class WithdrawPage extends BasePage {

    private CustomTitleBar titleBar;
    /**
     * Package-visible, like codeButton, countDownTimer, taskId and accountId, because the callback
     * classes in this package read and write them.
     */
    CustomLinearItemView accountItem;
    private TextView balanceText;
    private EditText moneyInput;
    private EditText codeInput;
    Button codeButton;
    private Button submitButton;

    /**
     * Passed to selectAccountForResult; onActivityResult compares against this value.
     */
    public final int requestCode = 0;
    /**
     * Null until onShow finds intent extras; the code and submit checks unbox it, so they depend
     * on a balance having been read.
     */
    private Double balance;
    SmsCountDown countDownTimer;

    String taskId;
    String accountId;

    public WithdrawPage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_withdraw, null, false);
        titleBar = (CustomTitleBar) view.findViewById(R.id.id_withdraw_titlebar);
        titleBar.setTitle(getString(R.string.mall_withdraw));
        titleBar.setRightButtonVisibility(View.GONE);

        // 提现方式
        accountItem = (CustomLinearItemView) view.findViewById(R.id.id_withdraw_way);
        accountItem.setImageIconBackgroundColor(getResources().getColor(R.color.color_transparent));
        accountItem.setOnClickListener(this);

        // 余额信息
        balanceText = (TextView) view.findViewById(R.id.id_withdraw_most_tv);
        moneyInput = (EditText) view.findViewById(R.id.id_withdraw_money);
        codeInput = (EditText) view.findViewById(R.id.id_withdraw_code);
        codeButton = (Button) view.findViewById(R.id.id_withdraw_get_code);
        submitButton = (Button) view.findViewById(R.id.id_withdraw_submit);

        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onShow() {
        // 从 intent 中读取余额
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {

            // withdraw_balance must be a numeric string; parseDouble throws on null or non-numeric
            // text.
            balance = Double.parseDouble(bundle.getString("withdraw_balance"));
            //余额信息
            balanceText.setText(getString(R.string.mall_can_withdraw_most) + balance + "元");

            // The submit button is enabled here only when the balance is positive; a zero balance
            // leaves it in its layout state.
            if (balance > 0) {
                submitButton.setEnabled(true);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getActivity().getResources().getDrawable(R.drawable.selector_common_btn_corner));
            }
        }

        // loadAccount runs on every onShow call, whether or not extras were present.
        loadAccount();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_withdraw_way:
                // The picked account comes back through onActivityResult with this requestCode.
                AccountNavigator.selectAccountForResult(getActivity(), requestCode);
                break;
            case R.id.id_withdraw_get_code:
                // 获取验证码
                String money = moneyInput.getText().toString();
                if (TextUtils.isEmpty(money) || !isAmount(money)) {
                    Toaster.toast(R.string.mall_tips_money);
                    return;
                }
                // The amount must not exceed the balance: with a balance of 50, an amount of 50
                // passes and 50.01 opens the not-enough dialog. The countdown starts before the
                // request so SmsCodeCallback can cancel it on failure.
                if (balance > 0 && Double.parseDouble(money) <= balance) {
                    startCountDown();
                    requestSmsCode();
                } else {
                    DialogHelper.showCommonDialog(getActivity(), getString(R.string.mall_tips_withdraw_no_enough_money), "确定", false, false, null);
                }
                break;
            case R.id.id_withdraw_submit:
                // 提交 - 检查 input
                if (TextUtils.isEmpty(moneyInput.getText().toString()) || !isAmount(moneyInput.getText().toString())) {
                    Toaster.toast(getString(R.string.mall_tips_money));
                    return;
                }
                // Submit repeats the balance check without requiring balance > 0, then checks the
                // code and the account in that order, stopping at the first failure with its own
                // message.
                if (Double.parseDouble(moneyInput.getText().toString()) > balance) {
                    DialogHelper.showCommonDialog(getActivity(), getString(R.string.mall_tips_withdraw_no_enough_money), "确定", false, false, null);
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    Toaster.toast(getString(R.string.mall_tips_code));
                    return;
                }
                if (TextUtils.isEmpty(accountId)) {
                    Toaster.toast(getString(R.string.mall_tips_add_account));
                    return;
                }
                submitWithdraw();
                break;
            default:
                break;
        }
    }

    /** Whether the typed amount reads as a number; a lone "." does not. */
    private boolean isAmount(String money) {
        try {
            // Anything Double.parseDouble accepts counts, including exponent forms such as "1e2"
            // (100).
            Double.parseDouble(money);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        Map<String, String> params = new HashMap<>();
        // The task_id returned for this request is stored by SmsCodeCallback and sent back with
        // the code on submit.
        params.put("task", "share_cash");
        ApiClient.post(ApiUrls.getUrl(getActivity(), "/api/?method=user.sendSmsCode"), params, new SmsCodeCallback(this));
    }


    private void submitWithdraw() {
        // canRequest comes from BasePage; when it returns false, nothing is sent and no progress
        // is shown.
        if (canRequest()) {
            showProgress(getString(R.string.mall_tips_in_withdraw));
            Map<String, String> params = new HashMap<>();
            // taskId stays null until an SMS code request succeeds; an empty string is sent in
            // that case.
            params.put("task_id", taskId == null ? "" : taskId);
            params.put("code", codeInput.getText().toString());
            params.put("money", moneyInput.getText().toString());
            params.put("account_id", accountId);

            ApiClient.post(ApiUrls.getUrl(getActivity(), "/api/?method=shop.temptedToCash"), params, new WithdrawCallback(this));
        }
    }

    private void loadAccount() {
        ApiClient.post(ApiUrls.getUrl(getActivity(), "/api/?method=shop.cashAccount"), null, new AccountInfoCallback(this));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // 提现方式
            Bundle bundle = data.getExtras();
            // The picker returns the account as a serializable map under intent_account_map, read
            // with the same keys as the cash-account response.
            Map<String, Object> account = (Map<String, Object>) bundle.getSerializable("intent_account_map");

            // Unlike AccountInfoCallback, values are cast straight to String, so account_id,
            // account and bank must be strings or absent.
            accountId = (String) account.get("account_id");
            String nickName = (String) account.get("account");
            String bankName = (String) account.get("bank");

            int type = StringUtils.toInt(account.get("type"));

            if (!TextUtils.isEmpty(accountId)) {
                if (type == 1) {
                    // 支付宝
                    accountItem.setTitle("支付宝账号", false);
                    accountItem.setSecondTitle(nickName + "");
                    accountItem.setImageIcon(getActivity().getResources().getDrawable(R.drawable.ic_payway_alipay));

                } else if (type == 3) {
                    accountItem.setTitle(bankName + "卡账号", false);
                    // For bank cards only the last four characters of account are shown, so it
                    // needs at least four; for example, "abcd1234" gives "1234".
                    accountItem.setSecondTitle("尾号" + nickName.substring(nickName.length() - 4, nickName.length()));
                    accountItem.setImageIcon(getActivity().getResources().getDrawable(R.drawable.ic_payway_card));
                }

                TextView tv = new TextView(getActivity());
                tv.setText("修改账号");
                tv.setTextColor(getResources().getColor(R.color.color_normal_text_color_gray));
                tv.setTextSize(12);
                accountItem.addRightAreaView(tv);
            }
        }
    }

    /**
     * 倒计时――短信验证码
     */
    private void startCountDown() {
        // The button stays disabled for the whole countdown; WithdrawCountDownListener.onFinish
        // and the SmsCodeCallback failure path re-enable it.
        codeButton.setEnabled(false);
        codeButton.setBackgroundResource(R.drawable.shape_common_gray_bg);
        // Any running timer is cancelled before being replaced, so two timers never write to the
        // button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60000 ms in total with 1000 ms ticks gives about 60 updates of the seconds left.
        countDownTimer = new SmsCountDown(60000L, 1000L, new WithdrawCountDownListener(this));
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops ticks from touching the button after the page is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
