/*
 * Dismisses the completion dialog and finishes the hosting activity, reaching it through
 * WithdrawCallback's owner page.
 */
package com.cydelix.ui.wallet;

import android.content.DialogInterface;

class WithdrawSuccessClickListener implements DialogInterface.OnClickListener {

    private final WithdrawCallback owner;

    WithdrawSuccessClickListener(WithdrawCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        owner.owner.getActivity().finish();
    }
}
