package com.cydelix.ui.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps where the add-photo button was last touched and lets the click through.
 */
class AddImageTouchListener implements View.OnTouchListener {

	final PublishPage publishPage;

	AddImageTouchListener(PublishPage publishPage) {
		this.publishPage = publishPage;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		publishPage.lastTouchX = event.getX();
		publishPage.lastTouchY = event.getY();
		return false;
	}
}
