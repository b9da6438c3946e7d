package com.cydelix.ui.community;

import com.cydelix.ui.widget.Toaster;

/**
 * The reply to a praise or its removal: the post's praise count, or the refusal's message.
 */
class PraiseCallback extends PraiseCountCallback {

    PraiseCallback(CommunityDetailPage page) {
        super(page);
    }

    @Override
    public void onDataHandleFailed(String code, String message) {
        Toaster.toast(message);
    }
}
