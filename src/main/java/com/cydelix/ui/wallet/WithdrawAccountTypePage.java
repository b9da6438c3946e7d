/*
 * Offers a choice between adding a bank card or an Alipay withdraw account. Both options call
 * AccountNavigator.startAddAccount with a type code, 3 for card and 1 for Alipay. These are the
 * same codes WithdrawPage and AccountInfoCallback use to pick the row's look. The page then closes
 * itself.
 */
package com.cydelix.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cydelix.cswpt.R;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.utils.AccountNavigator;

/**
 * 提现 - 添加提现方式
 */
public class WithdrawAccountTypePage extends BasePage {

    private CustomTitleBar titleBar;
    private View cardView;
    private View alipayView;

    public WithdrawAccountTypePage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_withdraw_account_type, null, false);
        titleBar = (CustomTitleBar) view.findViewById(R.id.id_withdraw_type_titlebar);
        titleBar.setTitle(R.string.mall_add_withdraw_account);

        cardView = view.findViewById(R.id.id_withdraw_type_card);
        alipayView = view.findViewById(R.id.id_withdraw_type_alipay);
        // The page itself is the click listener, so onClick below dispatches on the view id.
        cardView.setOnClickListener(this);
        alipayView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onShow() {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_withdraw_type_card:
                // 跳到添加银行卡
                AccountNavigator.startAddAccount(getActivity(), 3);
                closePage();
                break;
            case R.id.id_withdraw_type_alipay:
                // 跳到添加支付宝
                AccountNavigator.startAddAccount(getActivity(), 1);
                closePage();
                break;
            default:
                break;
        }
    }
}
