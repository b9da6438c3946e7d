/*
 * A settings-style row that inflates a fixed layout into this horizontal LinearLayout, then fills
 * its icon and title from the itemTitle and itemIcon layout attributes. The setters later change
 * the child views found in the constructor. The second title and the icon become visible only once
 * they are set. The right area holds one caller view at a time.
 */
package com.cydelix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.utils.DeviceUtils;

/**
 * A settings-style row: icon, title with an optional second title under it, and a right area for
 * a view of the caller's. The icon and title can be given in the layout.
 */
public class CustomLinearItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView secondTitleView;
    private final LinearLayout rightArea;

    public CustomLinearItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.white);
        // The padding is 14dp on each side; at density 2.0, dp2px gives 14 * 2 + 0.5 = 28.5, which
        // truncates to 28px.
        int padding = DeviceUtils.dp2px(context, 14);
        setPadding(padding, padding, padding, padding);
        // Attaching to this row (true) makes the inflated views children of the row, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_custom_linear_item, this, true);
        iconView = (ImageView) findViewById(R.id.civ_icon);
        titleView = (TextView) findViewById(R.id.civ_title);
        secondTitleView = (TextView) findViewById(R.id.civ_second_title);
        rightArea = (LinearLayout) findViewById(R.id.civ_right_area);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomLinearItemView);
        // A title missing from the layout is read as null and set as it is, in the normal style.
        setTitle(a.getString(R.styleable.CustomLinearItemView_itemTitle), false);
        Drawable icon = a.getDrawable(R.styleable.CustomLinearItemView_itemIcon);
        a.recycle();
        if (icon != null) {
            setImageIcon(icon);
        }
    }

    public void setTitle(String title, boolean bold) {
        titleView.setText(title);
        // A null typeface with a style picks the default family in that style, so a later call
        // with bold false undoes an earlier bold.
        titleView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setSecondTitle(String secondTitle) {
        secondTitleView.setText(secondTitle);
        // Once shown, the second title stays visible; passing null or empty text only clears its
        // text.
        secondTitleView.setVisibility(VISIBLE);
    }

    public void setImageIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(VISIBLE);
    }

    public void setImageIconBackgroundColor(int color) {
        iconView.setBackgroundColor(color);
    }

    /** Puts view in the right area, in place of what was there. */
    public void addRightAreaView(View view) {
        rightArea.removeAllViews();
        rightArea.addView(view);
    }
}
