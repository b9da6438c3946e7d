/*
 * Records ORDER_CANCEL as the page's pending edit, then asks OrderManager to cancel the page's
 * order. The field is set first because EditOrderCallback picks its toast and event from it.
 */
package com.cydelix.ui.order.detail;

import android.content.DialogInterface;

import com.cydelix.manger.order.OrderManager;

class CancelOrderListener implements DialogInterface.OnClickListener {

	private OrderDetailPage page;
	
	CancelOrderListener(OrderDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.pendingEditType = OrderManager.EditOrderType.ORDER_CANCEL;
		OrderManager.getInstance(page.getActivity()).editOrder(page.orderId, OrderManager.EditOrderType.ORDER_CANCEL,
				page.createEditCallback());
		dialog.dismiss();
	}

}
