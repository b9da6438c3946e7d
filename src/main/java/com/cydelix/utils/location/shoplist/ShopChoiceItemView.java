/*
 * A text view for one shop option that shows a label in one of two colour resources, depending on
 * whether the option is highlighted.
 */
package com.cydelix.utils.location.shoplist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydelix.cswpt.R;

public class ShopChoiceItemView extends TextView {
    public ShopChoiceItemView(Context context) {
        super(context);
    }

    public ShopChoiceItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public ShopChoiceItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Text and colour are set together, and both branches set a colour, so a reused view that was
     * highlighted before loses that colour when passed false.
     */
    public void setTextHighlight(CharSequence text, boolean highlight) {
        setText(text);
        if (highlight) {
            setTextColor(getResources().getColor(R.color.app_colorPrimary));
        }
        else {
            setTextColor(getResources().getColor(R.color.color_common_good_text));
        }
    }
}
