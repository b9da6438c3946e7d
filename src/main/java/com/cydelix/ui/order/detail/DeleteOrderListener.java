/*
 * Records ORDER_DELETE as the page's pending edit, then asks OrderManager to delete the page's
 * order. The field is set first because EditOrderCallback reads it on success.
 */
package com.cydelix.ui.order.detail;

import android.content.DialogInterface;

import com.cydelix.manger.order.OrderManager;

class DeleteOrderListener implements DialogInterface.OnClickListener {

	private OrderDetailPage page;
	
	DeleteOrderListener(OrderDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.pendingEditType = OrderManager.EditOrderType.ORDER_DELETE;
		OrderManager.getInstance(page.getActivity()).editOrder(page.orderId, OrderManager.EditOrderType.ORDER_DELETE,
				page.createEditCallback());
		dialog.dismiss();
	}
}
