package com.cydelix.model.channel;

import com.cydelix.model.BaseItem;

import java.util.Map;

/**
 * A goods row (id, name, price, img), checked while picked in an edit mode.
 */
public class ChannelListItem extends BaseItem {
    public boolean checked;

    public ChannelListItem(String type, Map<String, Object> data) {
        super(type, data);
    }
}
