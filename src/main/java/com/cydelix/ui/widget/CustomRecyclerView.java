/*
 * Stacks a RecyclerView and a centered empty-state TextView in one FrameLayout and installs that
 * frame as the pull-to-refresh content under a classic header. setAdapter hooks the adapter's
 * change callbacks, so each insert, remove or full change re-runs updateEmptyView, as does
 * setEmptyViewType. The empty view shows only when a non-zero type is set and the adapter has no
 * rows.
 */
package com.cydelix.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydelix.cswpt.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A pull-to-refresh frame around a RecyclerView, with an empty view shown while the list has no
 * rows: type 1 says there is no data, type 2 that there is no network.
 */
public class CustomRecyclerView extends PtrFrameLayout {

    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private int emptyViewType;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout content = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        // -1 is MATCH_PARENT, so the list and the empty view both fill the frame; the empty view
        // is added second and so is drawn over the list.
        content.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        content.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
        addView(content, new LayoutParams(-1, -1));
        // The frame built in code is handed to PtrFrameLayout's mContent field as the view under
        // the header.
        mContent = content;
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        // The header is also registered as a UI handler, so it receives the pull progress and the
        // refresh state.
        addPtrUIHandler(header);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Only the changed, inserted and removed callbacks are overridden; item-range change and
        // move notices don't alter the row count.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
        // Run once now, because the new adapter may already hold rows, or none, before any notify.
        updateEmptyView();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void setEmptyViewType(int type) {
        emptyViewType = type;
        // Any type other than 2 gets the no-data text, including 0.
        emptyView.setText(type == 2 ? R.string.empty_no_network : R.string.empty_no_data);
        updateEmptyView();
    }

    public int getEmptyViewType() {
        return emptyViewType;
    }

    public View getEmptyView() {
        return emptyView;
    }

    private void updateEmptyView() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        // Type 0, the default, keeps the empty view hidden even with no rows; type 1 with 0 items
        // shows it, and type 1 with 3 items hides it.
        emptyView.setVisibility(emptyViewType != 0 && empty ? VISIBLE : GONE);
    }
}
