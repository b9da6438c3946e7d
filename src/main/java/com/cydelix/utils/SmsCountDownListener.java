package com.cydelix.utils;

/**
 * What an SmsCountDown reports: each tick and the end.
 */
public interface SmsCountDownListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
