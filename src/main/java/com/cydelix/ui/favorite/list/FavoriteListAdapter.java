package com.cydelix.ui.favorite.list;

import com.cydelix.adapter.ListItemAdapter;

import java.util.List;

/**
 * The favorites list: goods rows, with check boxes in edit mode, and the footer.
 */
class FavoriteListAdapter extends ListItemAdapter {

    boolean editMode;

    FavoriteListAdapter() {
        addDelegate(new ChannelListItemAdapter(1, this));
    }

    void addAll(List items) {
        addItems(items);
    }

    /** Appends one page's rows. */
    void setItems(List items) {
        addItems(items);
    }

    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
