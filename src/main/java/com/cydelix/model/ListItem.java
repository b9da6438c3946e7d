package com.cydelix.model;

/**
 * One row of a list; the list adapters pick a row delegate by the item's class and type.
 */
public interface ListItem {
    String getType();
}
