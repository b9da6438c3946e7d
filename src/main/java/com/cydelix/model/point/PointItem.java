/*
 * Marks point-record list items so PointDetailAdapter can select them by type.
 */
package com.cydelix.model.point;

import com.cydelix.model.BaseItem;

import java.util.Map;

public class PointItem extends BaseItem {

    public PointItem(String type, Map<String, Object> data) {
            super(type, data);
    }

}
