/*
 * Each text change in the watched field is passed to the publish page, which decides the send
 * button's state.
 */
package com.cydelix.ui.community;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the publish page's send button as the text changes.
 */
class ContentTextWatcher implements TextWatcher {

	final PublishPage publishPage;

	ContentTextWatcher(PublishPage publishPage) {
		this.publishPage = publishPage;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * This runs after the edit is applied, so the page always gets the full current text rather
	 * than a single change.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		publishPage.updatePublishButton(s.toString());
	}
}
