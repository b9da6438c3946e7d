package com.cydelix.ui.favorite.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.adapter.BaseListAdapter;
import com.cydelix.cswpt.R;
import com.cydelix.model.ListItem;
import com.cydelix.model.channel.ChannelListItem;

import java.util.List;
import java.util.Map;

import damai.damai_library.image.ImageLoader;

/**
 * Draws a ChannelListItem: image, name, price, and a check box in the adapter's edit mode.
 */
class ChannelListItemAdapter extends BaseListAdapter<List<ListItem>> {

    private final FavoriteListAdapter adapter;

    ChannelListItemAdapter(int viewType, FavoriteListAdapter adapter) {
        super(viewType);
        this.adapter = adapter;
    }

    @Override
    public boolean isForViewType(List<ListItem> items, int position) {
        return items.get(position) instanceof ChannelListItem;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite, parent, false)) {
        };
    }

    @Override
    public void bindViewHolder(List<ListItem> items, int position, RecyclerView.ViewHolder holder) {
        final ChannelListItem item = (ChannelListItem) items.get(position);
        Map<String, Object> data = item.getData();
        View view = holder.itemView;
        ImageLoader.getInstance().display((String) data.get("img"),
                (ImageView) view.findViewById(R.id.favorite_img), R.drawable.ic_goods_default);
        ((TextView) view.findViewById(R.id.favorite_name)).setText(String.valueOf(data.get("name")));
        ((TextView) view.findViewById(R.id.favorite_price)).setText("¥" + data.get("price"));
        CheckBox check = (CheckBox) view.findViewById(R.id.favorite_check);
        check.setVisibility(adapter.editMode ? View.VISIBLE : View.GONE);
        check.setChecked(item.checked);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.checked = ((CheckBox) v).isChecked();
            }
        });
    }
}
