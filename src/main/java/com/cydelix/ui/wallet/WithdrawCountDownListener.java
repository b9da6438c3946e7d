/*
 * Drives the code button during the 60-second SMS countdown that WithdrawPage.startCountDown
 * creates.
 */
package com.cydelix.ui.wallet;

import com.cydelix.cswpt.R;
import com.cydelix.utils.SmsCountDownListener;

class WithdrawCountDownListener implements SmsCountDownListener {

    private final WithdrawPage owner;

    WithdrawCountDownListener(WithdrawPage owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds left; for example, 45500 ms displays 45.
        owner.codeButton.setText(millisUntilFinished / 1000 + "");
    }

    @Override
    public void onFinish() {
        // The button is restored the same way SmsCodeCallback restores it on failure.
        owner.codeButton.setText("获取验证码");
        owner.codeButton.setBackgroundResource(R.drawable.selector_common_btn_corner);
        owner.codeButton.setEnabled(true);
        owner.codeButton.setTextColor(owner.getResources().getColor(R.color.white));
        owner.countDownTimer.cancel();
    }
}
