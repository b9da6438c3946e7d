/*
 * Shows short toasts through the application context, so callers need no Activity; the int form
 * resolves the string resource first.
 */
package com.cydelix.ui.widget;

import android.widget.Toast;

import com.cydelix.app.DamaiApplication;

public class Toaster {

    public static void toast(String message) {
        Toast.makeText(DamaiApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        toast(DamaiApplication.getInstance().getString(resId));
    }
}
