/*
 * Fills the order detail page from a loaded order map: address, amounts, service and express URLs,
 * the store name when shown, trade-state buttons and goods rows.
 */
package com.cydelix.ui.order.detail;

import android.text.TextUtils;

import com.cydelix.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import com.cydelix.callback.DataHandleCallback;

class OrderDetailCallback implements DataHandleCallback {

	private OrderDetailPage page;
	
	OrderDetailCallback(OrderDetailPage page) {
		this.page = page;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataHandleSuccess(Map<String, Object> datas) {
		String consignee = StringUtils.toSafeString(datas.get("consignee"));
		String phoneNumber = StringUtils.toSafeString(datas.get("phone"));
		String address = StringUtils.toSafeString(datas.get("address"));
		// The address row is changed only when consignee, phone and address are all non-empty.
		if(!TextUtils.isEmpty(consignee) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(address)){				
			page.addressItem.setTitle(consignee + "  " + phoneNumber, false);
			page.addressItem.setSecondTitle(address);
		}
		
		// These three must be present and numeric: String.valueOf turns a missing value into
		// "null", and new BigDecimal below throws on that.
		String money = String.valueOf(datas.get("money"));
		String postFee = String.valueOf(datas.get("post_fee"));
		String discount = String.valueOf(datas.get("discount"));
		page.customServiceUrl = String.valueOf(datas.get("custom_url"));
		page.expressUrl = StringUtils.toSafeString(datas.get("express_url"));
		
		if(page.storeNameText != null){
			String storeName = StringUtils.toSafeString(datas.get("store_name"));
			page.storeNameText.setText(storeName);
		}
		
		BigDecimal bigTotal = new BigDecimal(money);
		BigDecimal bigDiscount = new BigDecimal(discount);
		BigDecimal bigPostfee = new BigDecimal(postFee);
		
		// Total is money plus discount, and the final amount is money plus postage; e.g. money 90,
		// discount 10, post_fee 5 shows ￥100 and ￥95.
		page.totalMoneyText.setText("￥" + bigTotal.add(bigDiscount).toString());
		page.discountText.setText("￥" + discount);
		page.postageText.setText("￥" + postFee);
		
		page.finalMoneyText.setText("￥" + bigTotal.add(bigPostfee).toString());
		
		String tradeState = String.valueOf(datas.get("trade_state"));
		// trade_state is parsed as a Double and truncated, so "3.0" selects state 3. Goods rows
		// are added after the state so that state 4 can collect their ids.
		Double state = Double.valueOf(tradeState);
		page.applyTradeState(state.intValue());
		List<Object> detailList = (List<Object>) datas.get("order_detail");
		if(detailList != null){
			page.addGoodsItems(detailList);
		}
	}

	@Override
	public void onDataHandleFailed(String errorCode, String errorMessage) {
	}

	@Override
	public void onDataHandleExtra(String extra) {
		
	}
}
