/*
 * Matches rows by item class. isForViewType claims a position when the item there is an instance
 * of itemClass. createViewHolder inflates the one layout into a plain holder, and bindViewHolder
 * hands the item and the row's root view to the subclass's bind.
 */
package com.cydelix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.model.ListItem;

import java.util.List;

/**
 * A row delegate for the items of one class, each drawn from one layout.
 */
public abstract class LayoutRowAdapter extends BaseListAdapter<List<ListItem>> {

    private final Class<? extends ListItem> itemClass;
    private final int layout;

    public LayoutRowAdapter(int viewType, Class<? extends ListItem> itemClass, int layout) {
        super(viewType);
        this.itemClass = itemClass;
        this.layout = layout;
    }

    @Override
    public boolean isForViewType(List<ListItem> items, int position) {
        // Subclass items match too, so if two delegates cover related classes, the one added to
        // ListItemAdapter first claims the row.
        return itemClass.isInstance(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; attachToRoot is
        // false so the RecyclerView adds the view itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void bindViewHolder(List<ListItem> items, int position, RecyclerView.ViewHolder holder) {
        bind(items.get(position), holder.itemView);
    }

    /** Fills the row's views from the item. */
    protected abstract void bind(ListItem item, View row);
}
