/*
 * Builds one comment row per goods passed in the intent and submits every row's text in a single
 * batch call. The goods ids and the text fields are matched by index. On success it toasts, posts
 * the event carrying the order position, and finishes. On failure it toasts the server's message
 * and keeps the entered text.
 */
package com.cydelix.ui.order.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.order.OrderManager;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.event.Event;
import com.cydelix.utils.event.EventBus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import damai.damai_library.image.ImageLoader;

/**
 * Comments on a completed order's goods: one row per goods with its image and a text field. On
 * success it posts event 516 with the order's position and closes.
 */
public class GoodsCommentPage extends BasePage {
	/**
	 * The parent that initData fills with one row per goods.
	 */
	private LinearLayout goodsContainer;
	/**
	 * These fields hold the intent extras read in initData: the order id, the order's list
	 * position and the goods ids.
	 */
	private String orderId;
	private int position;
	private List<String> goodsIds;
	/**
	 * Holds one field per goods, in the same order as goodsIds, so index i pairs a text with its
	 * goods id.
	 */
	private final List<EditText> contentViews = new ArrayList<>();

	public GoodsCommentPage(Activity activity) {
		super(activity);
	}

	@Override
	public View createView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.activity_goods_comment, null, false);
		((CustomTitleBar) contentView.findViewById(R.id.id_goods_comment_titlebar)).setTitle(R.string.order_comment_goods);
		goodsContainer = (LinearLayout) contentView.findViewById(R.id.id_goods_comment_container);
		contentView.findViewById(R.id.id_goods_comment_submit).setOnClickListener(this);
		return contentView;
	}

	@Override
	public void initData() {
		Intent intent = getActivity().getIntent();
		// The intent must carry the goods ids and images lists, and images needs at least as many
		// entries as goodsIds. Otherwise the loop below throws.
		orderId = intent.getStringExtra("intent_order_id");
		position = intent.getIntExtra("intent_order_position", 0);
		goodsIds = intent.getStringArrayListExtra("intent_goods_ids");
		List<String> images = intent.getStringArrayListExtra("intent_goods_images");
		for (int i = 0; i < goodsIds.size(); i++) {
			// The row is inflated against the container for its layout params but not attached,
			// because addView attaches it below.
			View row = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_comment, goodsContainer, false);
			// Uses 0 as the placeholder resource while the goods image loads.
			ImageLoader.getInstance().display(images.get(i), (ImageView) row.findViewById(R.id.iv_goods_comment_icon), 0);
			contentViews.add((EditText) row.findViewById(R.id.et_goods_comment_content));
			goodsContainer.addView(row);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the submit button is registered with this listener, so the view's id isn't checked.
		List<Map<String, String>> detail = new ArrayList<>();
		for (int i = 0; i < goodsIds.size(); i++) {
			Map<String, String> comment = new HashMap<>();
			comment.put("sub_goods_id", goodsIds.get(i));
			// Text is trimmed, and a blank comment is still sent as an empty string.
			comment.put("content", contentViews.get(i).getText().toString().trim());
			detail.add(comment);
		}
		// The detail is a JSON array such as [{"sub_goods_id":"g1","content":"nice"}], one entry
		// per goods.
		OrderManager.getInstance(getActivity()).batchComment(orderId, new Gson().toJson(detail), new DataHandleCallback() {
			@Override
			public void onDataHandleSuccess(Map<String, Object> datas) {
				Toaster.toast(R.string.order_comment_complete);
				// The order's position goes with the event so a listener can find that order row.
				EventBus.getInstance().post(new Event("goods_order_eventsource", 516, position));
				finish();
			}

			@Override
			public void onDataHandleFailed(String errorCode, String errorMessage) {
				Toaster.toast(errorMessage);
			}

			@Override
			public void onDataHandleExtra(String extra) {
			}
		});
	}
}
