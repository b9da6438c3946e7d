/*
 * After an order edit succeeds, chooses a toast and an event code from the page's pendingEditType
 * (513 cancel, 515 confirm receive, 514 delete). It posts that event with the page's list position
 * on "goods_order_eventsource", then finishes the activity. Failures and extras do nothing.
 */
package com.cydelix.ui.order.detail;

import com.cydelix.cswpt.R;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.event.Event;
import com.cydelix.utils.event.EventBus;

import java.util.Map;

class EditOrderCallback implements DataHandleCallback {

	private OrderDetailPage page;
	
	EditOrderCallback(OrderDetailPage page) {
		this.page = page;
	}

	@Override
	public void onDataHandleSuccess(Map<String, Object> datas) {
		switch (page.pendingEditType) {
		case ORDER_CANCEL:
			Toaster.toast(R.string.order_cancel_complete);
			EventBus.getInstance()
					.post(new Event("goods_order_eventsource", 513, page.position));
			break;
		case ORDER_CONFIRM_RECEIVE:
			Toaster.toast(R.string.order_confirm_complete);
			EventBus.getInstance().post(
					new Event("goods_order_eventsource", 515, page.position));
			break;
		case ORDER_DELETE:
			Toaster.toast(R.string.order_del_complete);
			EventBus.getInstance()
					.post(new Event("goods_order_eventsource", 514, page.position));
			break;
		default:
			break;
		}
		// The activity closes after any success, including a type that matches no case.
		page.getActivity().finish();
	}

	@Override
	public void onDataHandleFailed(String errorCode, String errorMessage) {
	}

	@Override
	public void onDataHandleExtra(String extra) {
		
	}

}
