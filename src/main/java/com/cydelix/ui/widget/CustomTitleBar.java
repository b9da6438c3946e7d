/*
 * A title bar inflated into this RelativeLayout whose left and right views both send taps to
 * onClick. A set listener receives both taps. Without a listener, a left tap finishes the hosting
 * activity and a right tap does nothing. The right button becomes visible whenever its text is
 * set, and it can be hidden or faded on its own.
 */
package com.cydelix.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.cswpt.R;

/**
 * The pages' title bar: a back button on the left, the title, and an optional text button on the
 * right. Without a listener the back button closes the activity.
 */
public class CustomTitleBar extends RelativeLayout implements View.OnClickListener {

    public interface OnCustomTitlebarClickListener {
        void onTitlebarLeftClick();

        void onTitlebarRightClick();
    }

    private final TextView titleView;
    private final TextView rightButton;
    private OnCustomTitlebarClickListener listener;

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.app_colorPrimary);
        LayoutInflater.from(context).inflate(R.layout.view_custom_titlebar, this, true);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        rightButton = (TextView) findViewById(R.id.titlebar_right);
        findViewById(R.id.titlebar_left).setOnClickListener(this);
        // Right-button taps go to the same onClick, which tells them apart from the back button by
        // view id.
        rightButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setOnCustomClickListener(OnCustomTitlebarClickListener listener) {
        this.listener = listener;
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightButtonText(int resId) {
        // The resource is resolved through the bar's context and passed to the String overload, so
        // the button is also made visible.
        setRightButtonText(getContext().getString(resId));
    }

    /** alpha from 0 (transparent) to 255 (opaque). */
    public void setRightButtonAlpha(int alpha) {
        // Scaled to View's 0 to 1 alpha: 128 gives about 0.5 and 255 gives 1.0.
        rightButton.setAlpha(alpha / 255f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_left) {
            // A listener replaces the default back action entirely; without one, only an Activity
            // context can be finished, and any other context ignores the tap.
            if (listener != null) {
                listener.onTitlebarLeftClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (listener != null) {
            listener.onTitlebarRightClick();
        }
    }
}
