package com.cydelix.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cydelix.cswpt.R;

/**
 * A list of the banks to pick one from; the picked name goes to the listener.
 */
public class BankSelectDialog {

    /** Told the name of the bank picked. */
    public interface OnBankChangeListener {
        void onChange(String bank);
    }

    private final Context context;
    private OnBankChangeListener listener;

    public BankSelectDialog(Context context) {
        this.context = context;
    }

    public void setOnBankChangeListener(OnBankChangeListener listener) {
        this.listener = listener;
    }

    public void show() {
        final String[] banks = context.getResources().getStringArray(R.array.bank_names);
        new AlertDialog.Builder(context).setItems(banks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onChange(banks[which]);
            }
        }).show();
    }
}
