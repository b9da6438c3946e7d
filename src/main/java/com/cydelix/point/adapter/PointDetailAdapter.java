/*
 * Renders PointItem entries of a mixed item list as point-history rows. isForViewType claims a
 * position only when its item is a PointItem. createViewHolder inflates the row layout into a
 * PointDetailHolder, and bindViewHolder fills that holder from the item's data map.
 */
package com.cydelix.point.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cydelix.adapter.BaseListAdapter;
import com.cydelix.cswpt.R;
import com.cydelix.model.ListItem;
import com.cydelix.model.point.PointItem;
import com.cydelix.utils.DateUtils;

import java.util.List;
import java.util.Map;

public class PointDetailAdapter extends BaseListAdapter<List<ListItem>> {

    private LayoutInflater inflater;

    public PointDetailAdapter(Activity context, int innerItemViewType) {
        super(innerItemViewType);
        // The inflater is taken once from the activity and reused for every row.
        inflater = context.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(List<ListItem> items, int position) {
        ListItem item = items.get(position);
        return item instanceof PointItem;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PointDetailHolder(inflater.inflate(R.layout.item_point_detail_list, parent, false));
    }

    @Override
    public void bindViewHolder(List<ListItem> items, int position, RecyclerView.ViewHolder holder) {
        PointDetailHolder viewHolder = (PointDetailHolder) holder;
        // This cast is safe only because isForViewType accepted this position as a PointItem.
        PointItem item = (PointItem) items.get(position);
        Map<String, Object> data = item.getData();
        // Values are cast to String, so a value of another type throws ClassCastException.
        String pointStr = (String) data.get("point");
        String title = (String) data.get("remark");
        String dateStr = (String) data.get("rt");
        // rt must hold digits as a string. A null or non-numeric value makes parseLong throw.
        String date = DateUtils.formatDate("yyyy-MM-dd", Long.parseLong(dateStr));
        viewHolder.titleView.setText(title);
        viewHolder.dateView.setText(date);
        // A plus sign is prepended, so a point value of "5" displays as +5.
        viewHolder.pointView.setText("+" + pointStr);
    }

}
