package com.cydelix.utils.location.shoplist;

/** One choice of a ShopChoiceListView: its id and the name shown. */
public class ShopChoiceItemBean {
    private final int id;
    private final String name;

    public ShopChoiceItemBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
