/*
 * Inflates an image-and-text prompt layout for empty, error or loading states, whose image and
 * text come from XML attributes at creation or from the setters afterwards.
 */
package com.cydelix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.cswpt.R;

/***
 * 提示页面
 * */
public class PromptPageView extends RelativeLayout {

    /**
     * State codes; in this class only hide() stores one, into mErrorState.
     */
    public static final int NETWORK_ERROR = 1001;
    public static final int NODATA = 1002;
    public static final int NETWORK_LOADING = 1003;
    public static final int HIDE_LAYOUT = 1004;
    /****无数据并且点击可以刷新列表***/
    public static final int NODATA_ENABLE_CLICK = 1005;
    public static final int NO_LOGIN = 1006;

    private int mErrorState;
    private ImageView mIvPromptEmpty;
    private TextView mTvPromptWords;

    public PromptPageView(Context context) {
        this(context, null);
    }

    public PromptPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * init() runs before the attributes are read because the attribute values are written into the
     * views it looks up.
     */
    public PromptPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.GoodEmptyView);
        // A missing text clears the layout's text, while a missing drawable keeps the layout's
        // image.
        CharSequence charSequence = typedArray.getText(R.styleable.GoodEmptyView_emptyText);
        if (this.mTvPromptWords != null) {
            this.mTvPromptWords.setText(charSequence);
        }
        Drawable drawable = typedArray.getDrawable(R.styleable.GoodEmptyView_emptyImage);
        if (drawable != null) {
            this.mIvPromptEmpty.setImageDrawable(drawable);
        }
        // Recycling returns the TypedArray to the shared pool, so it must not be read after this.
        typedArray.recycle();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_empty_good, this, true);
        this.mIvPromptEmpty = (ImageView) findViewById(R.id.iv_good_empty);
        this.mTvPromptWords = (TextView) findViewById(R.id.tv_empty_marked_words);
    }

    /**
     * Each setter throws with a named message when its view was not found in the inflated layout.
     */
    public void setPromptImageResource(int resId) {
        if (this.mIvPromptEmpty == null) {
            throw new NullPointerException("mIvEmpty is null");
        }
        this.mIvPromptEmpty.setImageResource(resId);
    }

    public void setPromptWords(String words) {
        if (this.mTvPromptWords == null) {
            throw new NullPointerException("mTvPromptWords is null");
        }
        this.mTvPromptWords.setText(words);
    }

    public void setPromptWords(int resId) {
        if (this.mTvPromptWords == null) {
            throw new NullPointerException("mTvPromptWords is null");
        }
        this.mTvPromptWords.setText(resId);
    }

    /**
     * Records HIDE_LAYOUT and sets GONE, so the view takes no space in its parent's layout.
     */
    public void hide() {
        this.mErrorState = HIDE_LAYOUT;
        setVisibility(View.GONE);
    }
}
