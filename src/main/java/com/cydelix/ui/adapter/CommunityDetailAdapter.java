/*
 * Adds three row delegates to the base footer delegate. Type 1 draws a MapItem as the post's
 * avatar, nickname and content, and type 2 draws the InteractiveItem counts. Type 3 draws each
 * CommentItem with its time formatted from ut. setCounts swaps in a new counts item and notifies
 * that position.
 */
package com.cydelix.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.adapter.LayoutRowAdapter;
import com.cydelix.adapter.ListItemAdapter;
import com.cydelix.cswpt.R;
import com.cydelix.model.CommentItem;
import com.cydelix.model.InteractiveItem;
import com.cydelix.model.ListItem;
import com.cydelix.model.MapItem;
import com.cydelix.utils.DateUtils;
import com.cydelix.utils.StringUtils;

import java.util.List;
import java.util.Map;

import damai.damai_library.image.ImageLoader;

/**
 * The post detail list: the post's content, its comment and praise counts, then its comments;
 * footers built in.
 */
public class CommunityDetailAdapter extends ListItemAdapter {

    public CommunityDetailAdapter(Activity activity) {
        // Matching is by class, so any MapItem in this list is drawn as post content.
        addDelegate(new LayoutRowAdapter(1, MapItem.class, R.layout.item_cm_detail_content) {
            @Override
            protected void bind(ListItem item, View row) {
                Map<String, Object> post = ((MapItem) item).getData();
                show(row, R.id.iv_cm_detail_avatar, R.id.tv_cm_detail_nickname, post.get("user_img"), post.get("nickname"));
                text(row, R.id.tv_cm_detail_content, post.get("content"));
            }
        });
        addDelegate(new LayoutRowAdapter(2, InteractiveItem.class, R.layout.item_cm_detail_interactive) {
            @Override
            protected void bind(ListItem item, View row) {
                // The counts get fixed labels, e.g. a comment count of "5" shows as "评论 5".
                text(row, R.id.tv_cm_detail_comment_count, "评论 " + ((InteractiveItem) item).getCommentCount());
                text(row, R.id.tv_cm_detail_praise_count, "赞 " + ((InteractiveItem) item).getPraiseCount());
            }
        });
        addDelegate(new LayoutRowAdapter(3, CommentItem.class, R.layout.item_cm_detail_comment) {
            @Override
            protected void bind(ListItem item, View row) {
                CommentItem comment = (CommentItem) item;
                show(row, R.id.iv_comment_avatar, R.id.tv_comment_nickname, comment.getUserImg(), comment.getNickname());
                // ut must be a decimal millisecond string; Long.parseLong throws on null or
                // non-numeric text.
                text(row, R.id.tv_comment_time, DateUtils.formatDate("yyyy-MM-dd HH:mm", Long.parseLong(comment.getUt())));
                text(row, R.id.tv_comment_body, comment.getBody());
            }
        });
    }

    /** Redraws the counts row with these counts. */
    public void setCounts(int commentCount, int praiseCount) {
        // getItems returns the adapter's own list, so items.set changes the rows directly and
        // notifyItemChanged redraws that one.
        List<ListItem> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof InteractiveItem) {
                // The old item's type is carried over. Each counts row present is replaced, and
                // none is added if the list has none.
                items.set(i, new InteractiveItem(items.get(i).getType(), String.valueOf(commentCount),
                        String.valueOf(praiseCount)));
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Takes Object so raw map values can be passed straight in; StringUtils.toSafeString turns
     * them into the text.
     */
    private static void text(View row, int id, Object text) {
        ((TextView) row.findViewById(id)).setText(StringUtils.toSafeString(text));
    }

    private static void show(View row, int avatarId, int nicknameId, Object avatar, Object nickname) {
        ImageLoader.getInstance().display(StringUtils.toSafeString(avatar), (ImageView) row.findViewById(avatarId), 0);
        text(row, nicknameId, nickname);
    }
}
