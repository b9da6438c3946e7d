package com.cydelix.ui.adapter;

import android.app.Activity;

import com.cydelix.adapter.ListItemAdapter;

/**
 * The points page's list: point records drawn by the point.adapter delegate, footers built in.
 */
public class PointDetailAdapter extends ListItemAdapter {

    public PointDetailAdapter(Activity activity) {
        addDelegate(new com.cydelix.point.adapter.PointDetailAdapter(activity, 1));
    }
}
