package com.cydelix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.model.ListItem;
import com.cydelix.model.LoadingFooterItem;

import java.util.List;

/**
 * Draws LoadingFooterItem rows: the text, with a spinner unless there is no more to load.
 */
public class LoadingFooterAdapter extends BaseListAdapter<List<ListItem>> {

    public LoadingFooterAdapter(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(List<ListItem> items, int position) {
        return items.get(position) instanceof LoadingFooterItem;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_footer, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindViewHolder(List<ListItem> items, int position, RecyclerView.ViewHolder holder) {
        LoadingFooterItem item = (LoadingFooterItem) items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_loading_footer)).setText(item.getText());
        holder.itemView.findViewById(R.id.pb_loading_footer)
                .setVisibility(item.isNoMore() ? View.GONE : View.VISIBLE);
    }
}
