/*
 * Shows one order's details. createView binds the views, and loadData takes the order id and list
 * position from the launching intent and requests the detail; its callback fills the amounts,
 * calls applyTradeState, then addGoodsItems. applyTradeState labels up to three action buttons for
 * the trade state and tags each with an OrderButtonAction, which onClick dispatches to dialogs,
 * web pages, payment or comment navigation. Confirmed edits run through the dialog listeners,
 * which set pendingEditType for EditOrderCallback. In state 4 the page collects goods ids and
 * images for commenting and listens for event 516, which moves it to state 7.
 */
package com.cydelix.ui.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.app.DamaiApplication;
import com.cydelix.cswpt.R;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.manger.order.OrderManager;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomLinearItemView;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.ui.widget.dialog.DialogHelper;
import com.cydelix.utils.AccountNavigator;
import com.cydelix.utils.DeviceUtils;
import com.cydelix.utils.StringUtils;
import com.cydelix.utils.event.Event;
import com.cydelix.utils.event.EventBus;
import com.cydelix.utils.event.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import damai.damai_library.image.ImageLoader;

/**
 * Package-visible fields and methods are read and written by the callback and listener classes
 * beside this page.
 */
public class OrderDetailPage extends BasePage implements EventListener{
	private CustomTitleBar titleBar;
	
	private LinearLayout goodsContainer;
	CustomLinearItemView addressItem;
	private TextView stateText;
	private TextView orderIdText;
	
	TextView totalMoneyText;
	TextView discountText;
	TextView postageText;
	TextView finalMoneyText;
	/**
	 * Stays null unless store mode is on, so OrderDetailCallback checks it before use.
	 */
	TextView storeNameText;
	
	private TextView firstButton;
	private TextView secondButton;
	private TextView thirdButton;
	
	String orderId;
	/**
	 * goodsIds and goodsImages stay null until state 4 creates them; addGoodsItems then fills both
	 * in the same order for the comment screen.
	 */
	private List<String> goodsIds;
	private List<String> goodsImages;
	/**
	 * Position of the order in the list that opened this page, taken from the intent; it is sent
	 * with edit events and to the comment screen.
	 */
	int position;
	
	/**
	 * Set by a dialog listener just before its edit request, so EditOrderCallback knows which edit
	 * succeeded.
	 */
	OrderManager.EditOrderType pendingEditType;
	/**
	 * Filled with String.valueOf, so a missing value becomes the text "null", which onClick
	 * matches to neither a link nor a phone number.
	 */
	String customServiceUrl;
	String expressUrl;
	
	public OrderDetailPage(Activity activity) {
		super(activity);
	}

	@Override
	public View createView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.activity_order_detail, null, false);
		
		titleBar = (CustomTitleBar) contentView.findViewById(R.id.id_order_detail_titlebar);
		titleBar.setTitle(R.string.order_detail);
		titleBar.setRightButtonVisibility(View.GONE);
		
		goodsContainer = (LinearLayout) contentView.findViewById(R.id.id_order_detail_goods_container);
		
		addressItem = (CustomLinearItemView) contentView.findViewById(R.id.id_order_detail_address);
		addressItem.setImageIconBackgroundColor(this.getActivity().getResources().getColor(R.color.color_transparent));
		stateText = (TextView) contentView.findViewById(R.id.id_order_detail_state_text);
		orderIdText = (TextView) contentView.findViewById(R.id.id_order_detail_orderid);
		totalMoneyText = (TextView) contentView.findViewById(R.id.id_order_total_money);
		discountText = (TextView) contentView.findViewById(R.id.id_order_discount);
		postageText = (TextView) contentView.findViewById(R.id.id_order_postage);
		finalMoneyText = (TextView) contentView.findViewById(R.id.id_order_final_money);
		
		firstButton = (TextView) contentView.findViewById(R.id.id_order_detail_btn_1);
		secondButton = (TextView) contentView.findViewById(R.id.id_order_detail_btn_2);
		thirdButton = (TextView) contentView.findViewById(R.id.id_order_detail_btn_3);
		
		// All three buttons share onClick, which tells them apart by the OrderButtonAction tag set
		// in applyTradeState.
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
		
		// Store mode is read once here; the store name view is found and shown only in that mode.
		if(DamaiApplication.getInstance().isStoreMode()){
			storeNameText = (TextView) contentView.findViewById(R.id.id_order_detail_store_name);
			storeNameText.setVisibility(View.VISIBLE);
		}
		
		return contentView;
	}
	
	private void loadOrderFromIntent() {
		Intent intent = this.getActivity().getIntent();
		Bundle data = intent.getExtras();
		// Without intent extras, no detail is requested and orderId stays null.
		if (data != null) {
			orderId = data.getString("intent_order_id");
			position = data.getInt("intent_order_position");

			orderIdText.setText("订单编号：" + orderId);

			OrderManager.getInstance(getActivity()).getOrderDetail(orderId, createDetailCallback());
		}
	}
	

	@Override
	public void loadData() {
		loadOrderFromIntent();
	}
	
	/**
	 * Labels and tags the buttons for one trade state. It only hides buttons and never shows them
	 * again, and states other than 1, 2, 3, 4, 7 and 8 change nothing.
	 */
	void applyTradeState(int state) {
		switch (state) {
		case 1:
			String waitPay = this.getActivity().getResources().getString(R.string.order_wait_pay);
			String waitPayDesc = this.getActivity().getResources().getString(R.string.order_wait_pay_desc);
			SpannableString string = new SpannableString(waitPay + waitPayDesc);
			// Only the description after the title is sized to 13dp; e.g. a 3-character title and
			// a 10-character description give a span from index 3 to 13.
			string.setSpan(new AbsoluteSizeSpan(DeviceUtils.dp2px(getActivity(), 13.0F)), waitPay.length(),
					waitPay.length() + waitPayDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stateText.setText(string);
			firstButton.setText(R.string.order_contact_service);
			firstButton.setTag(OrderButtonAction.CONTACT_SERVICE);
			secondButton.setText(R.string.order_cancel);
			secondButton.setTag(OrderButtonAction.CANCEL_ORDER);
			thirdButton.setText(R.string.order_pay);
			thirdButton.setTag(OrderButtonAction.PAY);
			break;
		case 2:
			firstButton.setVisibility(View.GONE);
			stateText.setText(R.string.order_pay_success);
			secondButton.setText(R.string.order_check_logistics);
			secondButton.setTag(OrderButtonAction.CHECK_LOGISTICS);
			thirdButton.setText(R.string.order_contact_service);
			thirdButton.setTag(OrderButtonAction.CONTACT_SERVICE);
			break;
		case 3:
			stateText.setText(R.string.order_has_send);
			firstButton.setText(R.string.order_contact_service);
			firstButton.setTag(OrderButtonAction.CONTACT_SERVICE);
			secondButton.setText(R.string.order_check_logistics);
			secondButton.setTag(OrderButtonAction.CHECK_LOGISTICS);
			thirdButton.setText(R.string.order_confirm_receive);
			thirdButton.setTag(OrderButtonAction.CONFIRM_RECEIVE);
			break;
		case 4:
			stateText.setText(R.string.order_trade_complete);
			firstButton.setText(R.string.order_delete);
			firstButton.setTag(OrderButtonAction.DELETE_ORDER);
			secondButton.setText(R.string.order_check_logistics);
			secondButton.setTag(OrderButtonAction.CHECK_LOGISTICS);
			thirdButton.setText(R.string.order_comment_goods);
			thirdButton.setTag(OrderButtonAction.COMMENT_GOODS);
			
			// Created here because OrderDetailCallback calls addGoodsItems after applyTradeState,
			// so the rows added for this state record their ids and images.
			this.goodsIds = new ArrayList<String>();
			this.goodsImages = new ArrayList<String>();
			
			// listen for the goods comment being finished
			EventBus.getInstance().register(this, "goods_order_eventsource", 516);
			break;
		// Also reached from onEvent once the goods are commented.
		case 7:
			stateText.setText(R.string.order_trade_complete);
			firstButton.setVisibility(View.GONE);
			secondButton.setText(R.string.order_delete);
			secondButton.setTag(OrderButtonAction.DELETE_ORDER);
			thirdButton.setText(R.string.order_check_logistics);
			thirdButton.setTag(OrderButtonAction.CHECK_LOGISTICS);
			break;
		case 8:
			stateText.setText(R.string.order_close);
			firstButton.setVisibility(View.GONE);
			secondButton.setVisibility(View.GONE);
			thirdButton.setText(R.string.order_delete);
			thirdButton.setTag(OrderButtonAction.DELETE_ORDER);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates one cart-style row per detail map and hides its checkbox and quantity stepper. It
	 * fills the image, name, attribute, price and count, then appends the row to goodsContainer.
	 */
	void addGoodsItems(List<Object> items){
		for (int i = 0; i < items.size(); i++) {
			View view = this.getActivity().getLayoutInflater().inflate(R.layout.item_module_good_shopping_cart_list,
					null);
			view.findViewById(R.id.list_item_edit_checkbox).setVisibility(View.GONE);
			view.findViewById(R.id.casv_add_subtract).setVisibility(View.GONE);
			
			ImageView iconView = (ImageView) view.findViewById(R.id.iv_good_icon);
			TextView titleView = (TextView) view.findViewById(R.id.tv_good_title);
			TextView tagView = (TextView) view.findViewById(R.id.tv_good_summary);
			TextView countView = (TextView) view.findViewById(R.id.tv_good_count);
			TextView valueView = (TextView) view.findViewById(R.id.tv_good_value);
			
			Map map = (Map)items.get(i);
			ImageLoader.getInstance().display(String.valueOf(map.get("sub_goods_img")), iconView, 0);
			titleView.setText(String.valueOf(map.get("sub_goods_name")));
			tagView.setText(String.valueOf(map.get("sub_goods_attr")));
			valueView.setText("￥" + map.get("sub_goods_price"));
			// quantity must be a Double or the cast fails; e.g. 2.0 shows "x2".
			int quantity = ((Double) map.get("quantity")).intValue();
			countView.setText("x" + quantity);
			
			if(this.goodsIds != null && this.goodsImages != null){
				this.goodsIds.add(StringUtils.toSafeString(map.get("sub_goods_id")));
				this.goodsImages.add(StringUtils.toSafeString(map.get("sub_goods_img")));
			}
			goodsContainer.addView(view);
		}
	}
	
	private DataHandleCallback createDetailCallback() {
		return new OrderDetailCallback(this);
	}
	
	@Override
	public void onClick(View view) {
		// A button has its tag only once applyTradeState has run for a handled state; until then a
		// tap does nothing.
		OrderButtonAction action = (OrderButtonAction) view.getTag();
		if (action == null) {
			return;
		}
		switch (action) {
		case CONTACT_SERVICE:
			if(!TextUtils.isEmpty(customServiceUrl)){
				if(customServiceUrl.startsWith("http")){
					AccountNavigator.openWebPage(getActivity(), customServiceUrl, "客服");
				}else if(customServiceUrl.startsWith("tel")){
					String number = customServiceUrl.replace("tel://", "");
					if(!TextUtils.isEmpty(number)){
						DialogHelper.showCommonDialog(getActivity(), "拨打：" + number, "确定", true, true, new CallPhoneListener(this, number));
					}
				}
			}
			break;
		case CANCEL_ORDER:
			DialogHelper.showCommonDialog(getActivity(), getString(R.string.order_cancel_comfirm),
					"确定", true, true, new CancelOrderListener(this));
			break;
		case PAY:
			// Starts a payment-info request for this order, with no callback from this page.
			OrderManager.getInstance(getActivity()).getPayInfo(orderId);
			break;
		case CHECK_LOGISTICS:
			// An empty express URL shows a notice dialog instead of a web page.
			if(TextUtils.isEmpty(expressUrl)){
				DialogHelper.showCommonDialog(getActivity(), "暂无物流信息", "确定", true, false, null);
			}else{
				AccountNavigator.openWebPage(getActivity(), expressUrl, "物流信息");
			}
			break;
		case CONFIRM_RECEIVE:
			DialogHelper.showCommonDialog(getActivity(), getString(R.string.order_receive_comfirm),
					"确定", true, true, new ConfirmReceiveListener(this));
			break;
		case DELETE_ORDER:
			DialogHelper.showCommonDialog(getActivity(), getString(R.string.order_delete_comfirm),
					"确定", true, true, new DeleteOrderListener(this));
			break;
		case COMMENT_GOODS:
			// COMMENT_GOODS is tagged only in state 4, which also creates the two lists passed
			// here.
			AccountNavigator.navigateToComment(getActivity(), orderId, goodsImages, goodsIds, position);
			break;
		default:
			break;
		}
	}

	/**
	 * Each edit request gets its own callback bound to this page.
	 */
	final DataHandleCallback createEditCallback(){
		return new EditOrderCallback(this);
	}
	
	@Override
	public void onDestroy() {
		// Unregisters event 516 even if state 4 never registered it.
		EventBus.getInstance().unregister(this, "goods_order_eventsource", 516);
	}

	@Override
	public void onEvent(Event event) {
		// Event 516 on the order source means the goods were commented, so the page switches to
		// state 7, leaving only the delete and logistics buttons.
		if("goods_order_eventsource".equals(event.key)){
			if(516 == event.code){
				applyTradeState(7);
			}
		}
	}
}
