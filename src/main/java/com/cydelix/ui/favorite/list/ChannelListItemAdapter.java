/*
 * Binds one favorite goods row and keeps its check box in step with the item's checked flag.
 * FavoriteListPage reads that flag when deleting.
 */
package com.cydelix.ui.favorite.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.adapter.LayoutRowAdapter;
import com.cydelix.cswpt.R;
import com.cydelix.model.ListItem;
import com.cydelix.model.channel.ChannelListItem;

import java.util.Map;

import damai.damai_library.image.ImageLoader;

/**
 * Draws a ChannelListItem: image, name, price, and a check box in the adapter's edit mode.
 */
class ChannelListItemAdapter extends LayoutRowAdapter {

    private final FavoriteListAdapter adapter;

    ChannelListItemAdapter(int viewType, FavoriteListAdapter adapter) {
        // The row is registered under the given view type for ChannelListItem and inflates
        // item_favorite.
        super(viewType, ChannelListItem.class, R.layout.item_favorite);
        this.adapter = adapter;
    }

    @Override
    protected void bind(ListItem listItem, View view) {
        final ChannelListItem item = (ChannelListItem) listItem;
        Map<String, Object> data = item.getData();
        ImageLoader.getInstance().display((String) data.get("img"),
                (ImageView) view.findViewById(R.id.favorite_img), R.drawable.ic_goods_default);
        ((TextView) view.findViewById(R.id.favorite_name)).setText(String.valueOf(data.get("name")));
        ((TextView) view.findViewById(R.id.favorite_price)).setText("¥" + data.get("price"));
        CheckBox check = (CheckBox) view.findViewById(R.id.favorite_check);
        // Visibility is set on every bind because rows are recycled. This is how a single
        // notifyDataSetChanged shows or hides all boxes.
        check.setVisibility(adapter.editMode ? View.VISIBLE : View.GONE);
        // The checked state comes from the item, not the view, so a recycled view never shows
        // another row's tick.
        check.setChecked(item.checked);
        // The listener is replaced on each bind, so a click always writes to the item now bound to
        // this view.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clicks change the item. The delete action in FavoriteListPage collects the
                // items whose flag is true.
                item.checked = ((CheckBox) v).isChecked();
            }
        });
    }
}
