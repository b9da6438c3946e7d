/*
 * A scrolling list of shop options that fills an inflated vertical container with item views, with
 * a divider view between each pair, and tracks one selected bean. setData must be called before
 * updateSelection, because it stores the dropdown button that updateSelection writes into. setData
 * rebuilds the rows, reusing earlier item and divider views before inflating new ones, and picks
 * the first selection by id. It then calls updateSelection to recolour the rows and copy the
 * selected name onto the dropdown button. The click listeners on each row and on the button get
 * this view and the caller's listener.
 */
package com.cydelix.utils.location.shoplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cydelix.cswpt.R;
import com.cydelix.ui.widget.DropdownButton;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ShopChoiceListView extends ScrollView {
    public ShopChoiceListView(Context context) {
        this(context, null);

    }

    public ShopChoiceListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ShopChoiceListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    public LinearLayout container;
    public DropdownButton dropdownButton;
    /**
     * Matched by object identity in updateSelection, so it must be one of the beans passed to
     * setData.
     */
    public ShopChoiceItemBean selectedItem;
    List<? extends ShopChoiceItemBean> items;

    private void initView() {
        LayoutInflater li = LayoutInflater.from(getContext());
        View root = li.inflate(R.layout.loc_listview_shop_choice, this, true);
        // Every row and divider is added to this container, not to the scroll view itself.
        container = (LinearLayout) root.findViewById(R.id.linearLayout);
    }

    public void updateSelection() {
        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = container.getChildAt(i);
            if (!(v instanceof ShopChoiceItemView)) {
                continue;
            }

            ShopChoiceItemView itemView = (ShopChoiceItemView) v;
            // The tag is the bean set in setData; an item with no bean ends the loop, so items
            // after it keep their old colours.
            ShopChoiceItemBean bean = (ShopChoiceItemBean) itemView.getTag();
            if (bean == null) {
                break;
            }
            boolean selected = false;
            if (selectedItem == null) {
                selected = false;
            }
            else if (bean == selectedItem) {
                selected = true;
            }
            itemView.setTextHighlight(bean.getName(), selected);
            // The button text changes only for a selected bean with a nonzero id; selecting an
            // id-0 bean highlights its row but leaves the button text as it was.
            if (selected && selectedItem.getId() != 0) {
                dropdownButton.setText(bean.getName());
            }
        }
    }

    public void setData(List<? extends ShopChoiceItemBean> items,
                        DropdownButton dropdownButton,
                        OnShopChoiceListener listener,
                        int selectId) {

        selectedItem = null;
        this.items = items;
        this.dropdownButton = dropdownButton;

        // Existing children are split by type: item views go to one queue, and every other child
        // is kept as a divider.
        Queue<View> dividerLines = new LinkedList<>();
        Queue<ShopChoiceItemView> itemViews = new LinkedList<>();

        // keep the old child views so they can be reused
        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = container.getChildAt(i);
            if (v instanceof ShopChoiceItemView) {
                itemViews.add((ShopChoiceItemView) v);
            }
            else {
                dividerLines.add(v);
            }
        }
        // The children must leave the container before being added again, since Android refuses to
        // add a view that still has a parent.
        container.removeAllViews();

        LayoutInflater li = LayoutInflater.from(getContext());

        // With null items the container stays empty, the selection stays null, and neither the
        // button listener nor updateSelection is set up.
        if(items==null) return;

        boolean isFirst = true;
        for (ShopChoiceItemBean itemViewData : items) {
            // A divider goes before every item except the first, so 3 items give item, divider,
            // item, divider, item.
            if (isFirst) {
                isFirst = false;
            }
            else {
                final View divider = dividerLines.poll();
                container.addView(
                		divider == null ? li.inflate(R.layout.loc_item_view_drvider_shop_choice_options, container, false) : divider
                        );
            }
            // Reused views are taken in their old order; any left over when the items run out are
            // dropped.
            ShopChoiceItemView itemView = itemViews.poll();
            if (itemView == null) {
            	itemView = (ShopChoiceItemView) li.inflate(R.layout.loc_item_view_shop_choice_options, container, false);
            }
            itemView.setTag(itemViewData);
            itemView.setOnClickListener(new ShopChoiceItemClickListener(this, listener));
            container.addView(itemView);

            // Only the first bean whose id matches selectId is chosen; if none match, no row is
            // highlighted.
            if (itemViewData.getId() == selectId && selectedItem==null) {
                selectedItem = itemViewData;
            }
        }

        // The dropdown button must not be null here, although a null item list returns before this
        // line.
        dropdownButton.setOnClickListener(new DropdownClickListener(this, listener));


        updateSelection();
    }
}
