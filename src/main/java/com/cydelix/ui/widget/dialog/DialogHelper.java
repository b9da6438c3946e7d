/*
 * Keeps at most one wait dialog in a static field: showing a new one first dismisses and drops the
 * old one, and hideWaitDialog clears the field. getWaitDialog builds a non-cancelable progress
 * dialog without showing or tracking it. showCommonDialog builds and shows a one- or two-button
 * alert.
 */
package com.cydelix.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's one wait dialog and its plain message dialogs.
 */
public class DialogHelper {

    private static ProgressDialog waitDialog;

    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back presses and outside taps can't dismiss it, so a caller must hide it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog showWaitDialog(Activity activity, String message) {
        // Hides the old dialog before the field is overwritten; otherwise the old one would stay
        // on screen with nothing left to dismiss it.
        hideWaitDialog();
        waitDialog = getWaitDialog(activity, message);
        waitDialog.show();
        return waitDialog;
    }

    public static ProgressDialog showWaitDialog(Activity activity, int resId) {
        return showWaitDialog(activity, activity.getString(resId));
    }

    public static void hideWaitDialog() {
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            // The field is cleared even when the dialog wasn't showing, so the next show starts
            // from nothing.
            waitDialog = null;
        }
    }

    /**
     * A message with a positive button that runs listener; showCancel adds a "取消" button.
     */
    public static AlertDialog showCommonDialog(Context context, String message, String positiveText,
                                               boolean cancelable, boolean showCancel,
                                               DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, listener);
        if (showCancel) {
            // With a null listener, the cancel button only closes the dialog.
            builder.setNegativeButton("取消", null);
        }
        return builder.show();
    }
}
