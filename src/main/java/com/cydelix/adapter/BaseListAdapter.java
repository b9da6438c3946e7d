package com.cydelix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A row delegate: draws the rows of one kind for a list adapter, under its own view type.
 */
public abstract class BaseListAdapter<T> {

    private final int viewType;

    public BaseListAdapter(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public abstract boolean isForViewType(T items, int position);

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T items, int position, RecyclerView.ViewHolder holder);
}
