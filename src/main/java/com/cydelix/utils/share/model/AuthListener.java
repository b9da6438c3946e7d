package com.cydelix.utils.share.model;

import java.util.HashMap;

/**
 * What a provider's login answers: its data (code, or id and access_token), a cancel or an error.
 */
public interface AuthListener {

    void onComplete(HashMap<String, Object> data);

    void onCancel();

    void onError(String message);
}
