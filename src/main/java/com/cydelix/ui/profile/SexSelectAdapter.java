/*
 * Backs a single-choice list of sex options, each a map whose "text" entry is the label.
 * selectedMap marks selected rows by position and starts with only the position passed in. getView
 * shows a tinted selected icon for marked rows and the plain icon otherwise. Rows are reused
 * through SexViewHolder tags.
 */
package com.cydelix.ui.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cydelix.cswpt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class SexSelectAdapter extends BaseAdapter {
	private ArrayList<Object> items;
	
	private Context context;

	/**
	 * Any key that is present counts as selected, even one mapped to false, because getView only
	 * checks for a null lookup.
	 */
	public Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	
	public SexSelectAdapter(Context context, int currentSelectedItem, ArrayList<Object> items){
		this.items = items;
		this.context = context;
		// 默认选中传入的项
		selectedMap.put(currentSelectedItem, true);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SexViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sex_select, null);
			holder = new SexViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SexViewHolder) convertView.getTag();
		}
		
		if (selectedMap.get(position) == null) {
			// The filter is reset because a recycled row may still carry the tint from a selected
			// position.
			holder.icon.setColorFilter(null);
			holder.icon.setImageResource(R.mipmap.sex_not_select);
		} else {
			holder.icon.setImageResource(R.mipmap.options_selected);
			holder.icon.setColorFilter(context.getResources().getColor(R.color.app_colorPrimary));
		}
		
		// Items must be maps; any other type throws ClassCastException here.
		@SuppressWarnings("unchecked")
		Map<String,String> item = (Map<String,String>)items.get(position);
		if (item != null) {
			String sexSelectText = item.get("text");
			if (!TextUtils.isEmpty(sexSelectText)) {
				holder.text.setText(sexSelectText);
			}
		}
		
		return convertView;
	}

}
