package com.cydelix.ui.community;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydelix.ui.widget.Toaster;

/**
 * Takes PublishTask's result on the main thread: closes the wait dialog, shows the message and
 * closes the page when the post was published (what == 1).
 */
class PublishHandler extends Handler {

	final PublishPage publishPage;

	PublishHandler(PublishPage publishPage) {
		super(Looper.getMainLooper());
		this.publishPage = publishPage;
	}

	@Override
	public void handleMessage(Message msg) {
		publishPage.dismissWait();
		Toaster.toast((String) msg.obj);
		if (msg.what == 1) {
			publishPage.finish();
		}
	}
}
