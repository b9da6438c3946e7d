/*
 * A BaseItem built from a type and data map, adding nothing else.
 */
package com.cydelix.model;

import java.util.Map;

public class MapItem extends BaseItem {
    public MapItem(String type, Map<String, Object> data) {
        super(type, data);
    }
}
