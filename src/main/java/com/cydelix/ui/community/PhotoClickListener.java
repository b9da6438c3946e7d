/*
 * Handles taps in the publish page's photo grid. A position inside photoPaths opens
 * ImageBrowserActivity on all chosen photos with request code 2, and that result makes PublishPage
 * replace its list. A position past the end is the add tile, which opens the picker unless
 * maxPhotos are already chosen.
 */
package com.cydelix.ui.community;

import android.app.Activity;
import android.content.Intent;

import com.damai.photozoom.ImageBrowserActivity;
import com.cydelix.cswpt.R;
import com.cydelix.ui.adapter.OnPhotoItemClickListener;
import com.cydelix.ui.adapter.PhotoViewHolder;
import com.cydelix.ui.widget.Toaster;

   class PhotoClickListener implements OnPhotoItemClickListener {

		final PublishPage publishPage;

		PhotoClickListener(PublishPage publishPage) {
			this.publishPage = publishPage;
		}

		@Override
		public void onItemClick(PhotoViewHolder holder,
				int pos) {
			// Example: with 3 photos, positions 0 to 2 are photos and position 3 is the add tile.
			if (pos < publishPage.photoPaths.size()) {
				final Activity mContext = publishPage.getActivity();
				Intent intent = new Intent(mContext,
						ImageBrowserActivity.class);
				intent.putStringArrayListExtra("photos", publishPage.photoPaths);
				intent.putExtra("position", pos);
				intent.putExtra("intent_image_form", true);
				intent.putExtra("intent_show_delete", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivityForResult(
						intent,
						2);
				mContext.overridePendingTransition(
						R.anim.zoomin, 0);
			} else {
				if (PublishPage.maxPhotos != publishPage.photoPaths
						.size()) {
					publishPage.openImagePicker();
				} else {
					Toaster.toast("已经达到最高选择数量");
				}
			}
		}
	}
