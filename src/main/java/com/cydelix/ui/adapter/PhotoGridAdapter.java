package com.cydelix.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.cswpt.R;

import java.util.List;

import damai.damai_library.image.ImageLoader;

/**
 * The chosen photos in a grid, followed by an add tile while there are fewer than max.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

	private final Activity activity;
	private final List<String> paths;
	private final int max;
	private OnPhotoItemClickListener listener;

	public PhotoGridAdapter(Activity activity, List<String> paths, int max) {
		this.activity = activity;
		this.paths = paths;
		this.max = max;
	}

	public void setOnItemClickListener(OnPhotoItemClickListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// With max 9, 3 paths give 4 cells (3 photos and the add tile), while 9 paths give 9 cells
		// and no add tile.
		return paths.size() < max ? paths.size() + 1 : paths.size();
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final PhotoViewHolder holder = new PhotoViewHolder(
				LayoutInflater.from(activity).inflate(R.layout.item_photo_grid, parent, false));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is read at click time so it stays right after cells move; the
					// add tile is the cell whose position equals paths.size().
					listener.onItemClick(holder, holder.getAdapterPosition());
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(PhotoViewHolder holder, int position) {
		if (position < paths.size()) {
			ImageLoader.getInstance().display(paths.get(position), holder.photo, 0);
		} else {
			// A recycled holder may have shown a photo, so its tag is cleared and the add drawable
			// is set explicitly.
			holder.photo.setTag(null);
			holder.photo.setImageResource(R.drawable.ic_add_photo);
		}
	}
}
