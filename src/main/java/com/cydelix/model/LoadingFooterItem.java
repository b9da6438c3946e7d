package com.cydelix.model;

/**
 * The last row of a paged list: "loading" while more may follow, or "no more" at the end.
 */
public class LoadingFooterItem implements ListItem {
    private final String text;
    private final boolean noMore;

    public LoadingFooterItem(String text, boolean noMore) {
        this.text = text;
        this.noMore = noMore;
    }

    @Override
    public String getType() {
        return "loading_footer";
    }

    public String getText() {
        return text;
    }

    public boolean isNoMore() {
        return noMore;
    }
}
