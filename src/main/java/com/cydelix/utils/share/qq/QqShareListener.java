/*
 * Turns the result of a QQ share into a toast for the user; only a completed share also claims the
 * share reward through UserManager.
 */
package com.cydelix.utils.share.qq;

import com.cydelix.cswpt.R;
import com.cydelix.manger.UserManager;
import com.cydelix.ui.widget.Toaster;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {

    final QqShareManager manager;

    QqShareListener(QqShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Object response) {
        UserManager.getInstance().claimShareReward();
        Toaster.toast(R.string.share_success);
    }

    @Override
    public void onError(UiError uiError) {
        Toaster.toast(R.string.share_failed);
    }

    @Override
    public void onCancel() {
        Toaster.toast(R.string.share_canceled);
    }
}
