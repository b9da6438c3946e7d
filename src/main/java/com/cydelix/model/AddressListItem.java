package com.cydelix.model;

import java.util.Map;

/**
 * A withdraw account row; source is where the list was opened from (null when not for a pick).
 */
public class AddressListItem extends BaseItem {
    private final String source;

    public AddressListItem(String type, Map<String, Object> data, String source) {
        super(type, data);
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
