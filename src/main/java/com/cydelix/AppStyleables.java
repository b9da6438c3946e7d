package com.cydelix;

import com.cydelix.cswpt.R;

/** The attribute sets the app's custom views read (declared in res/values/attrs.xml). */
public class AppStyleables {
    /** Index 0 the image, index 1 the text of PromptPageView. */
    public static final int[] GoodEmptyView = R.styleable.GoodEmptyView;
}
