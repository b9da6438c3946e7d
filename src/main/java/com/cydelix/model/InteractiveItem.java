/*
 * Holds the counts row's type and its comment and praise counts as strings.
 * CommunityDetailAdapter.setCounts replaces the whole item rather than changing it.
 */
package com.cydelix.model;

/**
 * The row under a post with its comment and praise counts.
 */
public class InteractiveItem implements ListItem {
    private final String type, commentCount, praiseCount;

    public InteractiveItem(String type, String commentCount, String praiseCount) {
        this.type = type;
        this.commentCount = commentCount;
        this.praiseCount = praiseCount;
    }

    @Override
    public String getType() {
        return type;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }
}
