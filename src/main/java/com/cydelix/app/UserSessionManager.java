package com.cydelix.app;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values kept for the logged-in user's session; cleared when the user changes.
 */
public class UserSessionManager {

    private static final UserSessionManager instance = new UserSessionManager();

    private final Map<String, Object> session = new HashMap<>();

    public static UserSessionManager getInstance() {
        return instance;
    }

    public void clear() {
        session.clear();
    }
}
