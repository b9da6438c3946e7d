package com.cydelix.utils.share.model;

import java.util.HashMap;

/**
 * A provider's login (WeChat, QQ, Weibo); it answers through the listener.
 */
public interface LoginManager {

    void login(AuthListener listener);

    /**
     * The login screen's listener: a completed login reaches onSuccess, a cancel is ignored.
     */
    interface OnLoginListener extends AuthListener {

        void onSuccess(HashMap<String, Object> result);

        @Override
        default void onComplete(HashMap<String, Object> data) {
            onSuccess(data);
        }

        @Override
        default void onCancel() {
        }
    }
}
