package com.cydelix.adapter;

import android.view.View;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.model.ListItem;
import com.cydelix.model.LoadingFooterItem;

/**
 * Draws LoadingFooterItem rows: the text, with a spinner unless there is no more to load.
 */
public class LoadingFooterAdapter extends LayoutRowAdapter {

    public LoadingFooterAdapter(int viewType) {
        super(viewType, LoadingFooterItem.class, R.layout.item_loading_footer);
    }

    @Override
    protected void bind(ListItem listItem, View row) {
        LoadingFooterItem item = (LoadingFooterItem) listItem;
        ((TextView) row.findViewById(R.id.tv_loading_footer)).setText(item.getText());
        row.findViewById(R.id.pb_loading_footer).setVisibility(item.isNoMore() ? View.GONE : View.VISIBLE);
    }
}
