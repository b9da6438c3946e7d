package com.cydelix.ui.widget.dialog;

import android.app.ProgressDialog;

/**
 * A view or screen that shows and hides its own wait dialog.
 */
public interface DialogControl {
    ProgressDialog showWaitDialog();

    ProgressDialog showWaitDialog(int resid);

    ProgressDialog showWaitDialog(String message);

    void hideWaitDialog();
}
