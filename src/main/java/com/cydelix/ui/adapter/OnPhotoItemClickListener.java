package com.cydelix.ui.adapter;

/**
 * Told which cell of a PhotoGridAdapter was clicked.
 */
public interface OnPhotoItemClickListener {

	void onItemClick(PhotoViewHolder holder, int pos);
}
