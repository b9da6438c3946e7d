package com.cydelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydelix.cswpt.R;

/**
 * One cell of the photo grid: a photo or the add tile.
 */
public class PhotoViewHolder extends RecyclerView.ViewHolder {

	public final ImageView photo;

	public PhotoViewHolder(View itemView) {
		super(itemView);
		photo = (ImageView) itemView.findViewById(R.id.iv_photo_item);
	}
}
