/*
 * Shows a remote icon in its own small window over the app, placed from a data map, and opens a
 * link in BrowserActivity when tapped. The constructor loads the "icon" URL, gets the
 * WindowManager and builds the layout params once through newWindowParams. show() then attaches
 * the view with those params and destory() removes it, so show() must come first. Placement is
 * either a preset edge position or offsets computed from the map's margin values.
 */
package com.cydelix.ui.widget.FloatView;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cydelix.cswpt.R;
import com.cydelix.ui.activity.common.BrowserActivity;
import com.cydelix.utils.DeviceUtils;
import com.cydelix.utils.StringUtils;

import damai.damai_library.image.ImageLoader;

import java.util.Map;

public class FloatView extends ImageView {
    /**
     * Values of "position_base" that are used when "position_type" is 1. Each names an edge and a
     * vertical anchor; any other value leaves the params' gravity untouched.
     */
    private static final int LEFT_BOTTOM = 3;
    private static final int LEFT_CENTER = 2;
    private static final int LEFT_TOP = 1;
    private static final int RIGHT_BOTTOM = 6;
    private static final int RIGHT_CENTER = 5;
    private static final int RIGHT_TOP = 4;

    /** 悬浮窗管理对象 */
    @SuppressWarnings("FieldCanBeLocal")
    private WindowManager mWindowManager = null;
    /** 悬浮窗布局参数对象 */
    @SuppressWarnings("FieldCanBeLocal")
    private WindowManager.LayoutParams mWindowParams = null;

    private Context mContext;

    public FloatView(Context context, Map<String, Object> data) {
        super(context);
        mContext = context;

        // The map is read on each click. Only a "link" type with a non-empty "value" does
        // anything: it opens that value as the data URI of BrowserActivity.
        setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                String type = StringUtils.asString(data.get("type"));
                if ("link".equals(type)) {
                    String value = StringUtils.asString(data.get("value"));
                    if (!TextUtils.isEmpty(value)) {
                        Intent intent = new Intent(context, BrowserActivity.class);
                        intent.setData(Uri.parse(value));
                        context.startActivity(intent);
                    }
                }
            }
        });
        // The icon is scaled down to fit within 60dp by 90dp with its aspect ratio kept, and the
        // view shrinks to match.
        setScaleType(ScaleType.CENTER_INSIDE);
        setAdjustViewBounds(true);
        setMaxWidth(DeviceUtils.dp2px(this.mContext, 60.0));
        setMaxHeight(DeviceUtils.dp2px(this.mContext, 90.0));
        String iconUrl = StringUtils.asString(data.get("icon"));
        ImageLoader.getInstance().display(iconUrl, this, 0);
        this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.mWindowParams = newWindowParams(data);
    }


    public void show()
    {
        this.mWindowManager.addView(this, this.mWindowParams);
    }

    /**
     * Offsets are in pixels measured from the edge that gravity names, so with BOTTOM or RIGHT
     * gravity, x and y count inward from the bottom or right edge.
     */
    private WindowManager.LayoutParams newWindowParams(Map<String, Object> data) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        int position_base = StringUtils.asInt(data.get("position_base"));
        int position_type = StringUtils.asInt(data.get("position_type"));
        // The title bar height is added to y so that top-anchored icons clear the title bar; the
        // two center presets drop it.
        int margin_top = (int) mContext.getResources().getDimension(R.dimen.title_bar_height);

        if (position_type == 1) {
            switch (position_base) {
                case LEFT_TOP:
                    params.gravity = Gravity.TOP | Gravity.LEFT;// 设置显示的位置
                    break;
                case RIGHT_TOP:
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    break;
                case LEFT_BOTTOM:
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                case RIGHT_BOTTOM:
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
                case LEFT_CENTER:
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    margin_top = 0;
                    break;
                case RIGHT_CENTER:
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    margin_top = 0;
                    break;
                default:
                    break;
            }

            // Presets sit 10dp from the side and 10dp plus the title bar height vertically.
            // RIGHT_TOP lands 10dp in from the right and 10dp plus the title bar height down from
            // the top; LEFT_CENTER lands 10dp below the vertical center.
            params.x = DeviceUtils.dp2px(mContext, 10.0D);
            params.y = DeviceUtils.dp2px(mContext, 10.0D) + margin_top;
        } else {
            int left = StringUtils.asInt(data.get("position_left"));
            int right = StringUtils.asInt(data.get("position_right"));
            int top = StringUtils.asInt(data.get("position_top"));
            int bottom = StringUtils.asInt(data.get("position_bottom"));

            // A positive left anchors to the left edge, otherwise right is used; a positive top
            // anchors to the top, otherwise bottom. Margins are halved with integer division
            // before dp conversion, so left 41, top 0 and bottom 60 give x = 20dp and y = 30dp
            // plus the title bar height, from the bottom left.
            if (left > 0) {
                params.x = DeviceUtils.dp2px(mContext, left / 2);
                if (top > 0) {
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    params.y = DeviceUtils.dp2px(mContext, top / 2);
                } else {
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;// 设置显示的位置
                    params.y = DeviceUtils.dp2px(mContext, bottom / 2);
                }

            } else {
                params.x = DeviceUtils.dp2px(mContext, right / 2);
                if (top > 0) {
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    params.y = DeviceUtils.dp2px(mContext, top / 2);
                } else {
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;// 设置显示的位置
                    params.y = DeviceUtils.dp2px(mContext, bottom / 2);
                }
            }
            params.y += margin_top;
        }

        // An application window sized to its content. FLAG_NOT_FOCUSABLE leaves key input with the
        // window below, and FLAG_NOT_TOUCH_MODAL passes touches outside the icon on to other
        // windows.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.format = PixelFormat.RGBA_8888;
        return params;
    }

    int downX;
    int downY;
    int paramX;
    int paramY;
    int dx = 0;
    int dy = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Removes the window synchronously; show() must have attached it first.
     */
    public void destory() {
        this.mWindowManager.removeViewImmediate(this);
    }

}
