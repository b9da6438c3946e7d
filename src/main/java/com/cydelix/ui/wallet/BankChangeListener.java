package com.cydelix.ui.wallet;

import com.cydelix.ui.widget.dialog.BankSelectDialog;

/**
 * Shows the picked bank on the add-account page and keeps it in the bank view's tag for submit.
 */
class BankChangeListener implements BankSelectDialog.OnBankChangeListener {

    private final AddAccountPage owner;

    BankChangeListener(AddAccountPage owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(String bank) {
        owner.bankView.setText(bank);
        owner.bankView.setTag(bank);
    }
}
