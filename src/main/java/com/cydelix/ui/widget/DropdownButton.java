package com.cydelix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The button above a ShopChoiceListView: shows the chosen name and opens or closes the list. */
public class DropdownButton extends TextView {
    public DropdownButton(Context context) {
        super(context);
    }

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
