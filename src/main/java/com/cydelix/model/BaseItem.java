package com.cydelix.model;

import java.util.Map;

/**
 * A row backed by one map from a server reply.
 */
public class BaseItem implements ListItem {
    private final String type;
    private final Map<String, Object> data;

    public BaseItem(String type, Map<String, Object> data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String getType() {
        return type;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
