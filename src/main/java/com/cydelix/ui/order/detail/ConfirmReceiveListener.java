/*
 * Records ORDER_CONFIRM_RECEIVE as the page's pending edit, then asks OrderManager to confirm
 * receipt of the page's order. The field is set first because EditOrderCallback reads it on
 * success.
 */
package com.cydelix.ui.order.detail;

import android.content.DialogInterface;

import com.cydelix.manger.order.OrderManager;

class ConfirmReceiveListener implements DialogInterface.OnClickListener {
	
	private OrderDetailPage page;
	
	ConfirmReceiveListener(OrderDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.pendingEditType = OrderManager.EditOrderType.ORDER_CONFIRM_RECEIVE;
		OrderManager.getInstance(page.getActivity()).editOrder(page.orderId, OrderManager.EditOrderType.ORDER_CONFIRM_RECEIVE,
				page.createEditCallback());
		dialog.dismiss();
	}

}
