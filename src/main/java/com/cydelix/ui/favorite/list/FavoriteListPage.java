/*
 * Lists favorite goods in a pull-to-refresh RecyclerView. Paging is driven by pageIndex and the
 * noMore flag. A scroll that reaches a trailing loading footer bumps pageIndex and requests the
 * next page. A pull, or HostPage's onResume through onRefresh, resets pageIndex to 1. Edit mode is
 * toggled from the title bar and mirrored into the adapter so rows show check boxes. Delete sends
 * the checked ids in one comma-joined request, together with the rows to keep.
 */
package com.cydelix.ui.favorite.list;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydelix.app.ApiUrls;
import com.cydelix.cswpt.R;
import com.cydelix.manger.ApiClient;
import com.cydelix.model.ListItem;
import com.cydelix.model.LoadingFooterItem;
import com.cydelix.model.channel.ChannelListItem;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomRecyclerView;
import com.cydelix.ui.widget.CustomTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The user's favorite goods, ten a page: the next page loads when the loading footer is reached,
 * a pull reloads page 1. "编辑" shows check boxes; delete cancels the checked goods.
 */
public class FavoriteListPage extends BasePage implements PtrHandler, CustomTitleBar.OnCustomTitlebarClickListener {

    /**
     * Owns the row list that the scroll check and the delete action both read.
     */
    FavoriteListAdapter adapter;
    TextView editButton;
    View cancelButton, bottomLayout, deleteButton;
    /**
     * In spite of its name, this is the list view itself, which also carries the pull-to-refresh
     * frame.
     */
    CustomRecyclerView emptyLayout;
    List dataList;
    /**
     * This is 1-based. It is incremented before a next-page load and reset to 1 by onRefresh.
     */
    int pageIndex = 1;
    /** Also set while the next page loads, so that it loads once. */
    boolean noMore;
    /**
     * editMode mirrors the adapter's flag so the title button can toggle it. refreshing is set on
     * each refresh.
     */
    boolean editMode, refreshing;

    public FavoriteListPage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.page_favorite_list, null, false);
        CustomTitleBar titleBar = (CustomTitleBar) v.findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.my_favorite);
        titleBar.setOnCustomClickListener(this);
        titleBar.setRightButtonText("编辑");
        editButton = (TextView) titleBar.findViewById(R.id.titlebar_right);
        editButton.setVisibility(View.INVISIBLE);
        bottomLayout = v.findViewById(R.id.favorite_bottom);
        cancelButton = v.findViewById(R.id.favorite_cancel);
        deleteButton = v.findViewById(R.id.favorite_delete);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        emptyLayout = (CustomRecyclerView) v.findViewById(R.id.favorite_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        emptyLayout.setLayoutManager(layoutManager);
        adapter = new FavoriteListAdapter();
        emptyLayout.setAdapter(adapter);
        emptyLayout.setPtrHandler(this);
        // The check fires on every scroll tick, so noMore is set before loading to keep one page
        // from being requested twice.
        emptyLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int last = layoutManager.findLastVisibleItemPosition();
                List<ListItem> items = adapter.getItems();
                // The trigger needs the last visible row to be the final item and also a
                // LoadingFooterItem. For example, 10 goods plus a footer makes 11 items, and
                // seeing index 10 loads page 2.
                if (!noMore && last >= 0 && last == items.size() - 1 && items.get(last) instanceof LoadingFooterItem) {
                    noMore = true;
                    pageIndex++;
                    loadFavorites();
                }
            }
        });
        return v;
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Going back to page 1 lets the response start the list afresh.
        pageIndex = 1;
        loadFavorites();
    }

    void loadFavorites() {
        // The pull indicator is ended as the request starts, not when it answers.
        emptyLayout.refreshComplete();
        Map<String, String> params = new HashMap<>();
        // The page number is the only parameter sent.
        params.put("page", String.valueOf(pageIndex));
        ApiClient.post(ApiUrls.getUrl(getContext(), "/api/?method=shop.favoriteList"), params,
                new FavoriteListCallback(this));
    }

    /**
     * Updates the title text, the bottom buttons and the adapter together, so the rows' check
     * boxes match the buttons.
     */
    void setEditMode(boolean edit) {
        editMode = edit;
        editButton.setText(edit ? "完成" : "编辑");
        cancelButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        adapter.setEditMode(edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite_cancel:
                setEditMode(false);
                break;
            case R.id.favorite_delete:
                // Rows that aren't checked goods, such as the footer, go to remaining along with
                // the unchecked goods.
                List<ListItem> remaining = new ArrayList<>();
                StringBuilder ids = new StringBuilder();
                for (ListItem item : adapter.getItems()) {
                    if (item instanceof ChannelListItem && ((ChannelListItem) item).checked) {
                        // The ids are comma-joined: checked goods 3 and 7 give "3,7".
                        ids.append(ids.length() > 0 ? "," : "").append(((ChannelListItem) item).getData().get("id"));
                    } else {
                        remaining.add(item);
                    }
                }
                // No request is made when nothing is checked.
                if (ids.length() > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("goods_ids", ids.toString());
                    ApiClient.post(ApiUrls.getUrl(getContext(), "/api/?method=shop.cancelFavorite"), params,
                            new CancelFavoriteCallback(this, remaining));
                }
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the list can't scroll further up, that is, when it is at its
        // top.
        return !emptyLayout.getRecyclerView().canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onRefresh();
    }

    @Override
    public void onTitlebarLeftClick() {
        finish();
    }

    @Override
    public void onTitlebarRightClick() {
        // The title's right button toggles edit mode, and the cancel button only turns it off.
        setEditMode(!editMode);
    }
}
