/*
 * Turns one page of favorites from the result's "list" entry into ChannelListItem rows for the
 * owning page's adapter, adding a footer row that drives paging. A full page of 10 gets a loading
 * footer. A shorter page after page 1 drops the adapter's last row, ends with a no-more footer and
 * sets noMore. On failure only the empty view type and noMore are reset.
 */
package com.cydelix.ui.favorite.list;

import android.view.View;

import com.cydelix.cswpt.R;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.model.LoadingFooterItem;
import com.cydelix.model.channel.ChannelListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FavoriteListCallback implements DataHandleCallback {

	private FavoriteListPage owner;
	FavoriteListCallback(FavoriteListPage owner) {
		this.owner = owner;
	}

	@Override
	public void onDataHandleSuccess(Map<String, Object> datas) {
		owner.emptyLayout.setEmptyViewType(5);
		owner.noMore = false;
		owner.dataList = new ArrayList();
		List list = (List) datas.get("list");
		for (int i = 0; i < list.size(); i++) {
			ChannelListItem channelListItem = new ChannelListItem("ChannelListItem",
					(Map<String, Object>) list.get(i));
			owner.dataList.add(channelListItem);
		}
		// a full page of 10 means more items may follow
		if (list.size() == 10) {
			LoadingFooterItem loadingFooterItem = new LoadingFooterItem(
					owner.getContext().getString(R.string.loading), false);
			owner.dataList.add(loadingFooterItem);
			if (owner.adapter != null && owner.adapter.getItems().size() > 0 && owner.dataList != null
					&& owner.dataList.size() / 10 > 0) {
				// With rows already shown, the adapter's last row is removed first; after a full
				// earlier page, that row is its loading footer.
				owner.adapter.removeItem(owner.adapter.getItemCount() - 1);
			}
		} else if (list.size() >= 0 && owner.pageIndex != 1) {
			owner.adapter.removeItem(owner.adapter.getItemCount() - 1);
			LoadingFooterItem item = new LoadingFooterItem(owner.getContext().getString(R.string.loading_no_more),
					true);
			owner.dataList.add(item);
			owner.noMore = true;
		}

		if (owner.dataList != null && owner.dataList.size() > 0) {
			// On refresh the old rows are cleared before the new page is added.
			if (owner.refreshing && owner.adapter.getItems().size() > 0) {
				owner.adapter.clear();
			}
			owner.adapter.setItems(owner.dataList);
			owner.refreshing = false;
		}
		if(owner.adapter.getItems().size()>0){
			owner.editButton.setVisibility(View.VISIBLE);
		}
		else{
			owner.editButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDataHandleFailed(String errorCode, String errorMessage) {
		owner.emptyLayout.setEmptyViewType(5);
		owner.noMore = false;
	}

	@Override
	public void onDataHandleExtra(String extra) {
	}
}
