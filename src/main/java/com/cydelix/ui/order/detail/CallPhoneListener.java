/*
 * Starts the dialer prefilled with the stored number when the dial dialog is confirmed, then
 * dismisses the dialog.
 */
package com.cydelix.ui.order.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dial confirm handler: opens the dialer with the customer service number.
 */
class CallPhoneListener implements DialogInterface.OnClickListener {

	private OrderDetailPage page;
	private String number;

	CallPhoneListener(OrderDetailPage page, String number) {
		this.page = page;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_DIAL only fills in the dialer, so the user still places the call.
		page.getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
		dialog.dismiss();
	}
}
