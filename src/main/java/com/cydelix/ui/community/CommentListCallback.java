/*
 * Turns a comment-list reply into list rows for CommunityDetailPage and pushes them into that
 * page's adapter. Each comment map becomes a CommentItem row. A loading footer is added or swapped
 * to show whether more pages follow. When the page is reloading, the post-content row and the
 * counts row are rebuilt first. The callback reads and writes the page's comments, hasMore,
 * reloadPending and adapter fields directly.
 */
package com.cydelix.ui.community;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.model.CommentItem;
import com.cydelix.model.InteractiveItem;
import com.cydelix.model.ListItem;
import com.cydelix.model.LoadingFooterItem;
import com.cydelix.model.MapItem;
import com.cydelix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CommentListCallback implements DataHandleCallback {

	final CommunityDetailPage page;

	CommentListCallback(CommunityDetailPage page) {
		this.page = page;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataHandleSuccess(Map<String, Object> responseMap) {
		// Each reply gets a fresh list, so comments holds only this reply's rows, not the whole
		// thread.
		page.comments = new ArrayList<ListItem>();
		// If the value is missing or is not a list, comments stays empty, so the adapter is
		// untouched and reloadPending keeps its value.
		if (responseMap.get("comment") instanceof List) {
			List<Map<String, Object>> mapList = (List<Map<String, Object>>) responseMap
					.get("comment");
			for (int i = 0; i < mapList.size(); i++) {
				Map<String, Object> map = mapList.get(i);
				// The uid goes through StringUtils.toInt and back to decimal text. The other
				// fields are cast straight to String, so a value of another type throws
				// ClassCastException.
				String uid = String.valueOf(StringUtils.toInt(map.get("uid")));
				String nickname = (String) map.get("nickname");
				String user_img = (String) map.get("user_img");
				String ut = (String) map.get("ut");
				String body = (String) map.get("body");

				CommentItem item = new CommentItem(
						"cm_detail_comment", uid, nickname,
						user_img, ut, body);
				page.comments.add(item);
			}
			// A full page of 10 means more may follow. Later pages first remove the previous
			// footer, which is the adapter's last item. A short or empty page is the last.
			page.hasMore = false;
			if (mapList.size() == 10) {
				LoadingFooterItem loadingItem = new LoadingFooterItem(
						page.getActivity().getString(R.string.loading),
						false);
				page.comments.add(loadingItem);
				if (page.adapter != null && page.adapter.getItems().size() > 0 && page.page > 1) {
					page.adapter.removeItem(page.adapter.getItems().size() - 1);
				}
				page.hasMore = true;
			} else if (page.page != 1) {
				page.adapter.removeItem(page.adapter.getItems().size() - 1);
				LoadingFooterItem loadingItem = new LoadingFooterItem(
						page.getActivity().getResources().getString(
								R.string.loading_no_more), true);
				page.comments.add(loadingItem);
			}
		}
		if (page.comments != null && page.comments.size() > 0) {
			// On reload the adapter is emptied, and the content and counts rows are added again
			// with the current commentCount and praiseCount. This keeps the same two header rows
			// that initData builds.
			if (page.reloadPending && page.adapter.getItems().size() > 0) {
				page.adapter.clear();
			}
			if (page.reloadPending) {
				// 内容
				MapItem contentItem = new MapItem(
						"cm_detail_content",
						page.item);
				page.adapter.addItem(contentItem);

				// 评论和点赞
				InteractiveItem interactiveItem = new InteractiveItem(
						"cm_detail_interactive",
						String.valueOf(page.commentCount),
						String.valueOf(page.praiseCount));
				page.adapter.addItem(interactiveItem);
			}
			page.adapter.addItems(page.comments);
			// The flag is cleared only after rows were actually added, so an empty reply leaves a
			// reload pending.
			page.reloadPending = false;
		}
	}

	/**
	 * A failure leaves the list and the paging fields unchanged.
	 */
	@Override
	public void onDataHandleFailed(String errorResponse, String xmlString) {
	}

	@Override
	public void onDataHandleExtra(String responseMsg) {
	}
}
