package com.cydelix.ui.order.detail;

/** What an order detail button does; applyTradeState sets it as the button's tag. */
enum OrderButtonAction {
	CONTACT_SERVICE, CANCEL_ORDER, PAY, CHECK_LOGISTICS, CONFIRM_RECEIVE, DELETE_ORDER, COMMENT_GOODS
}
