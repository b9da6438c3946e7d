/*
 * On a successful favorite cancel, refills the page's adapter with the given remaining items and
 * leaves edit mode by resetting the edit, cancel, bottom and delete controls. It shows the edit
 * button only if rows remain, then toasts success; failures and extras do nothing.
 */
package com.cydelix.ui.favorite.list;

import android.view.View;

import com.cydelix.cswpt.R;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.ui.widget.Toaster;

import java.util.List;
import java.util.Map;

class CancelFavoriteCallback implements DataHandleCallback {

	private FavoriteListPage owner;
	/**
	 * Rows shown after the cancel; the adapter is cleared and refilled from exactly this list.
	 */
	private List items;

	CancelFavoriteCallback(FavoriteListPage owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onDataHandleSuccess(Map<String, Object> datas) {
		owner.adapter.clear();
		owner.adapter.addAll(items);
		
		owner.editButton.setText("编辑");
		owner.cancelButton.setVisibility(View.GONE);
		owner.bottomLayout.setVisibility(View.VISIBLE);
		owner.deleteButton.setVisibility(View.GONE);
		owner.editMode = false;
		owner.adapter.notifyDataSetChanged();
		owner.adapter.setEditMode(false);
		
		if(owner.adapter.getItems().size()>0){
			owner.editButton.setVisibility(View.VISIBLE);
		}
		else{
			owner.editButton.setVisibility(View.INVISIBLE);
		}
		
		Toaster.toast(R.string.good_has_collect_cancel_success);
	}

	@Override
	public void onDataHandleFailed(String errorCode, String errorMessage) {
	}

	@Override
	public void onDataHandleExtra(String extra) {
		
	}
}
