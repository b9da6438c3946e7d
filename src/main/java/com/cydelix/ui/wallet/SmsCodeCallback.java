/*
 * Handles the SMS code request from WithdrawPage. On success it stores task_id on the page for the
 * withdraw submit. On failure it restores the code button and cancels the countdown the page
 * started before sending the request.
 */
package com.cydelix.ui.wallet;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.StringUtils;

import java.util.Map;

/**
 * 获取验证码 - 回调
 */
class SmsCodeCallback implements DataHandleCallback {

    private final WithdrawPage owner;

    SmsCodeCallback(WithdrawPage owner) {
        this.owner = owner;
    }

    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
        owner.taskId = StringUtils.toText(data.get("task_id"));
        Toaster.toast("验证码已发送");

    }

    @Override
    public void onDataHandleFailed(String errCode, String errMsg) {
        owner.codeButton.setText("获取验证码");
        owner.codeButton.setBackgroundResource(R.drawable.selector_common_btn_corner);
        owner.codeButton.setEnabled(true);
        owner.codeButton.setTextColor(owner.getResources().getColor(R.color.white));
        // countDownTimer is set here because WithdrawPage.startCountDown runs before this request
        // is posted.
        owner.countDownTimer.cancel();

        Toaster.toast(errMsg);
    }

    @Override
    public void onDataHandleExtra(String extra) {

    }
}
