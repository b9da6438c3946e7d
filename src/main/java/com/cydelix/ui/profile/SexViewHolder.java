/*
 * Holds the label and icon views of one sex-option row, found once when SexSelectAdapter inflates
 * it.
 */
package com.cydelix.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.cswpt.R;

class SexViewHolder {
	public TextView text;
	public ImageView icon;
	
	public SexViewHolder(View view) {
		text = (TextView)view.findViewById(R.id.tv_sex_select);
		icon = (ImageView)view.findViewById(R.id.iv_sex_select);
	}
}
