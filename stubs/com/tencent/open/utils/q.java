/*
 * Stand-in for the QQ SDK (not served): com.tencent.open.utils.q, whose a() is the
 * SDK's handler on the UI thread.
 */
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class q {

    public static Handler a() {
        return new Handler(Looper.getMainLooper());
    }
}
