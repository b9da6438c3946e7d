/*
 * Collects a new withdrawal account and submits it. createView reads the type extra. For type 3 it
 * reveals the cardholder name, bank and sub-branch fields; for type 1 it only changes the account
 * hint. Tapping the bank field opens a BankSelectDialog with a BankChangeListener. The title bar's
 * right button calls submit, which checks the network, validates the fields for the current type
 * and posts them to shop.addShareAccount, with AddAccountCallback handling the reply.
 */
package com.cydelix.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.app.ApiUrls;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.ApiClient;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.ui.widget.dialog.BankSelectDialog;
import com.cydelix.utils.DeviceUtils;
import com.cydelix.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AddAccountPage extends BasePage implements CustomTitleBar.OnCustomTitlebarClickListener {

    private CustomTitleBar titleBar;
    /**
     * Set only for type 3. submit reads the chosen bank from this view's tag, not from its text.
     */
    TextView bankView;
    /**
     * cardNameEdit and subBankNameEdit are found only for type 3 and stay null otherwise; submit
     * reads them only in that case.
     */
    private EditText cardNameEdit, subBankNameEdit, accountEdit;

    /**
     * Read from the intent's type extra. It stays 0 when there are no extras, which shows no card
     * fields and keeps the default hint.
     */
    private int accountType;


    public AddAccountPage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_add_withdraw_account, null, false);
        titleBar = (CustomTitleBar) view.findViewById(R.id.id_add_way_titlebar);
        accountEdit = (EditText) view.findViewById(R.id.id_way_account_number);
        setupTitleBar();

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent.
            accountType = bundle.getInt("type");
            setupCardFields(view, accountType);
        }
        return view;
    }

    @Override
    public void onShow() {
    }

    private void setupCardFields(View view, int accountType) {
        if (accountType == 3) {
            view.findViewById(R.id.id_way_card_name_view).setVisibility(View.VISIBLE);
            cardNameEdit = (EditText) view.findViewById(R.id.id_way_card_name);
            view.findViewById(R.id.id_way_card_bank_view).setVisibility(View.VISIBLE);
            bankView = (TextView) view.findViewById(R.id.id_way_card_bank);
            // The page itself is the click listener, and onClick routes this view's id to the bank
            // dialog.
            bankView.setOnClickListener(this);
            view.findViewById(R.id.id_way_sub_bank_name_view).setVisibility(View.VISIBLE);
            subBankNameEdit = (EditText) view.findViewById(R.id.id_way_sub_bank_name);
        } else if (accountType == 1) {
            accountEdit.setHint(R.string.mall_add_account_alipay);
        }
    }

    private void setupTitleBar() {
        titleBar.setRightButtonText("完成");
        titleBar.setRightButtonVisibility(View.VISIBLE);
        titleBar.setOnCustomClickListener(this);
        titleBar.setTitle(R.string.mall_add_withdraw_account);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_way_card_bank:
                BankSelectDialog dialog = new BankSelectDialog(getActivity());
                dialog.setOnBankChangeListener(new BankChangeListener(this));
                dialog.show();
                break;
        }
    }

    private void submit() {
        // checkNoNetwork has already shown the no-internet toast when it returns true, so nothing
        // more is done here.
        if (!checkNoNetwork()) {
            String account;
            Map<String, String> params = new HashMap<String, String>();
            // Type 3 needs a bank chosen in the dialog, a sub-branch and a cardholder name. If any
            // of them is empty, a toast asks the user to complete the form and nothing is sent.
            // Example: bank chosen, sub-branch filled and name blank returns at the toast.
            if (accountType == 3) {
                String cardBank = StringUtils.toText(bankView.getTag());
                String subBankName = subBankNameEdit.getText().toString();
                String cardName = cardNameEdit.getText().toString();
                if (TextUtils.isEmpty(cardBank)
                        || TextUtils.isEmpty(subBankName)
                        || TextUtils.isEmpty(cardName)) {
                    Toaster.toast(R.string.mall_account_please_complete);
                    return;
                }
                params.put("name", cardName);
                params.put("bank", cardBank);
                params.put("subbranch", subBankName);
            }
            // Every type needs a non-empty account number. For type 3, type and account are added
            // after the card fields.
            account = accountEdit.getText().toString();
            if (TextUtils.isEmpty(account)) {
                Toaster.toast(R.string.mall_account_please_complete);
            } else {
                // The progress message shows just before the post, so the wait is visible from the
                // moment the request starts.
                showProgress("正在添加");
                params.put("type", "" + accountType);
                params.put("account", account);
                ApiClient.post(ApiUrls.getUrl(getActivity(), "/api/?method=shop.addShareAccount"), params, createSubmitCallback());
            }
        }
    }

    private DataHandleCallback createSubmitCallback() {
        return new AddAccountCallback(this);
    }

    /**
     * Returns true when offline, the opposite of isNetworkAvailable, and shows the no-internet
     * toast in that case.
     */
    private boolean checkNoNetwork() {
        boolean noNetwork = false;
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            Toaster.toast(R.string.tip_no_internet);
            noNetwork = true;
        }
        return noNetwork;
    }


    @Override
    public void onTitlebarLeftClick() {
        goBack();
    }

    @Override
    public void onTitlebarRightClick() {
        submit();
    }
}
