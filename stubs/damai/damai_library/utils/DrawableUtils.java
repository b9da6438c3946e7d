/*
 * Replacement for the maker's library class damai.damai_library.utils.DrawableUtils (not served):
 * a pressed look for a drawable and a normal/pressed state list.
 */
package damai.damai_library.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

    /** normal, or pressed while pressed. */
    public static Drawable wrap(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[0], normal);
        return drawable;
    }

    /** The drawable darkened, as pressed. */
    public static Drawable createPressedDrawable(Drawable drawable) {
        drawable = drawable.mutate();
        drawable.setColorFilter(0x55000000, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }
}
