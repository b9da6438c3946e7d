/*
 * Keeps the list rows and an ordered list of row delegates, and routes each RecyclerView callback
 * through them. getItemViewType asks the delegates, in the order they were added, which one claims
 * a position; onCreateViewHolder and onBindViewHolder then look the delegate up by that view type.
 * The footer delegate is added in the constructor, so it comes before any delegate a subclass adds
 * and is asked first. Rows change only through the add, remove and clear methods, each of which
 * sends the matching notify call.
 */
package com.cydelix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydelix.model.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the pages' list adapters: holds the rows and draws each through the first delegate
 * that claims it. Footer rows are drawn by a LoadingFooterAdapter that every list has.
 */
public class ListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ListItem> items = new ArrayList<>();
    private final List<BaseListAdapter<List<ListItem>>> delegates = new ArrayList<>();

    public ListItemAdapter() {
        // Integer.MAX_VALUE keeps the footer's view type apart from the small types (1, 2, 3) the
        // subclasses give their delegates.
        addDelegate(new LoadingFooterAdapter(Integer.MAX_VALUE));
    }

    protected void addDelegate(BaseListAdapter<List<ListItem>> delegate) {
        delegates.add(delegate);
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void addItem(ListItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<? extends ListItem> newItems) {
        int start = items.size();
        items.addAll(newItems);
        // start is read before addAll: with 3 rows and 2 new ones, positions 3 and 4 are reported
        // as inserted.
        notifyItemRangeInserted(start, newItems.size());
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored, and no notify is sent for them.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        for (BaseListAdapter<List<ListItem>> delegate : delegates) {
            if (delegate.isForViewType(items, position)) {
                return delegate.getViewType();
            }
        }
        // Every item must be claimed by some delegate, or laying out that row throws.
        throw new IllegalStateException("No row delegate for " + items.get(position).getType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (BaseListAdapter<List<ListItem>> delegate : delegates) {
            // View types must be unique across delegates; with a duplicate, the first one added
            // wins here and in binding.
            if (delegate.getViewType() == viewType) {
                return delegate.createViewHolder(parent);
            }
        }
        throw new IllegalStateException("No row delegate for view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If no delegate has the holder's view type, the row is left as it was.
        for (BaseListAdapter<List<ListItem>> delegate : delegates) {
            if (delegate.getViewType() == holder.getItemViewType()) {
                delegate.bindViewHolder(items, position, holder);
                return;
            }
        }
    }
}
