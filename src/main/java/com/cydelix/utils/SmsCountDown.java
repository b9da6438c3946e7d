package com.cydelix.utils;

import android.os.CountDownTimer;

/**
 * The countdown before another SMS code may be asked for; reports to its listener.
 */
public class SmsCountDown extends CountDownTimer {

    private final SmsCountDownListener listener;

    public SmsCountDown(long millisInFuture, long countDownInterval, SmsCountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }
}
