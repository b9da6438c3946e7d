/*
 * Robolectric tests of the community post detail page, opened in a HostPage with a copy of the
 * first post in CommunityApi.posts passed as the cm_list_item extra. The list shows the post at
 * position 0, the comment and praise counts at 1, comments from 2 on, and a loading footer last.
 * The tests change CommunityApi.posts directly to set up comments and praises, and read it back to
 * check what the app sent. The tests cover paging and refresh, praising, commenting, sharing to
 * each channel, and the buttons while logged out.
 */
package com.cydelix;

import static com.cydelix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.manger.UserManager;
import com.cydelix.ui.activity.common.LoginActivity;
import com.cydelix.ui.community.CommunityDetailPage;
import com.cydelix.ui.page.HostPage;
import com.cydelix.ui.widget.dialog.CommentDialog;
import com.cydelix.ui.widget.dialog.ShareDialog;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.CommunityApi;
import in.srain.cube.views.ptr.PtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class PostTest extends TestSupport {

    /**
     * Both fields are set by open(), which every test calls before using them.
     */
    private HostPage host;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    /**
     * Copies the post map so that setting is_praise to 0 leaves CommunityApi's entry untouched,
     * and the page always starts unpraised. 13 items means the post, the counts row, the first
     * page of ten comments (positions 2 to 11) and the footer at 12.
     */
    private void open() {
        HashMap<String, Object> post = new HashMap<>(CommunityApi.posts.get(0));
        post.put("is_praise", 0);
        host = TestSupport.openPage(CommunityDetailPage.class, new Intent().putExtra("cm_list_item", post)).get();
        list = host.findViewById(R.id.recyclerView_cm_detail);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    /**
     * Scrolls to the position first, because rows off screen have no view holder to read from.
     */
    private String text(int position, int id) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Both counts sit in row 1, joined by a space, so asserts compare strings such as 评论 12 赞 1.
     */
    private String counts() {
        return text(1, R.id.tv_cm_detail_comment_count) + " " + text(1, R.id.tv_cm_detail_praise_count);
    }

    /**
     * Returns the list stored inside the seeded post itself, so adding to it or clearing part of
     * it changes what the page gets on its next load.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> stored(String key) {
        return (List<Object>) CommunityApi.posts.get(0).get(key);
    }

    @Test
    public void readsThePostPagesCommentsAndRefreshes() {
        open();
        assertEquals("新开的店，欢迎来逛", text(0, R.id.tv_cm_detail_content));
        // Before this test changes anything, the post has 12 comments and 1 praise.
        assertEquals("评论 12 赞 1", counts());
        // The newest comment comes first, so the first comment row shows comment 12.
        assertEquals("第12条评论", text(2, R.id.tv_comment_body));
        assertEquals("正在加载…", text(12, R.id.tv_loading_footer));
        // Scrolls back to the top so that the smooth scroll below travels down to the footer and
        // triggers the next page.
        text(0, R.id.tv_cm_detail_content);
        list.smoothScrollToPosition(12);
        // The second page adds comments 2 and 1 at positions 12 and 13 and moves the footer to 14:
        // 13 + 2 = 15 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("第1条评论", text(13, R.id.tv_comment_body));
        assertEquals("没有更多了", text(14, R.id.tv_loading_footer));

        // Adds a comment and a praise by user 3 to the stored post, then pulls to refresh. The
        // reload must replace both pages with one fresh page (13 items again), with the new
        // comment first and the counts now 13 and 2.
        stored("comments").add(0, Map.of("uid", "3", "nickname", "小红", "user_img", "", "ut", "1", "body", "新的"));
        stored("praised_by").add("3");
        PtrFrameLayout ptr = host.findViewById(R.id.ptr_cm_detail);
        ptr.setDurationToClose(0); // the paused clock would never end the header's scroll
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh(true);
        waitUntil(() -> list.getAdapter().getItemCount() == 13 && counts().equals("评论 13 赞 2"));
        assertEquals("新的", text(2, R.id.tv_comment_body));
    }

    @Test
    public void anEmptyPageAfterAFullOneEndsTheComments() {
        // Removing two of the 12 stored comments leaves exactly ten, one full page. The next
        // request then returns nothing, and the footer must switch to its end text without adding
        // rows.
        stored("comments").subList(0, 2).clear();
        open();
        text(0, R.id.tv_cm_detail_content);
        list.smoothScrollToPosition(12);
        waitUntil(() -> text(12, R.id.tv_loading_footer).equals("没有更多了"));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void praiseTogglesAtOnceAndCountsOncePerUser() {
        open();
        TextView favor = host.findViewById(R.id.tv_community_style1_favor);
        host.findViewById(R.id.ll_community_style1_favor).performClick();
        // Red marks the post as praised, and the count rises from 1 to 2. The stored list gains
        // user 1 once the request has been handled.
        waitUntil(() -> favor.getCurrentTextColor() == Color.RED);
        assertEquals("评论 12 赞 2", counts());
        waitUntil(() -> stored("praised_by").contains("1"));
        host.findViewById(R.id.ll_community_style1_favor).performClick();
        // Read with no looper run after the click, so the grey colour must be set within the click
        // itself.
        assertEquals(Color.GRAY, favor.getCurrentTextColor());
        // Un-praising removes user 1 again, leaving only the one earlier praiser.
        waitUntil(() -> stored("praised_by").size() == 1 && counts().equals("评论 12 赞 1"));

        // Praises, then reopens the page; open() resets is_praise to 0, so the new page shows
        // unpraised and its click sends a second praise for user 1. The stored list must still
        // hold user 1 only once, so the count is 2 and not 3.
        host.findViewById(R.id.ll_community_style1_favor).performClick();
        open();
        host.findViewById(R.id.ll_community_style1_favor).performClick();
        waitUntil(() -> counts().equals("评论 12 赞 2"));
        assertEquals(2, stored("praised_by").size());
    }

    @Test
    public void commentIsSentShownAndCounted() {
        open();
        // The comment button opens a CommentDialog; typing into its field and tapping send must
        // close it.
        host.findViewById(R.id.ll_community_style1_comment).performClick();
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment_content)).setText("好店");
        dialog.findViewById(R.id.tv_comment_send).performClick();
        waitUntil(() -> !dialog.isShowing());
        // The new comment shows first at position 2 under the logged-in nickname, the count rises
        // to 13, and the stored list gains it at index 0.
        assertEquals("好店", text(2, R.id.tv_comment_body));
        assertEquals("小城", text(2, R.id.tv_comment_nickname));
        assertEquals("评论 13 赞 1", counts());
        assertEquals("好店", ((Map<?, ?>) stored("comments").get(0)).get("body"));
    }

    @Test
    public void shareDialogSharesThePostToEachChannel() {
        open();
        // Each channel is reached through a fresh share dialog, which must close after the tap.
        // The asserts run after all five taps, so for the QQ pair and the WeChat pair they check
        // the fields left by whichever was sent later, where cflag and scene are both 1.
        int[] channels = {R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_wechat, R.id.tv_share_timeline, R.id.tv_share_weibo};
        for (int channel : channels) {
            host.findViewById(R.id.ll_community_style1_share).performClick();
            ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
            assertEquals("分享到", ((TextView) dialog.findViewById(R.id.tv_share_title)).getText().toString());
            dialog.findViewById(channel).performClick();
            waitUntil(() -> !dialog.isShowing());
        }
        // The shared target is the post's link, and the title is the poster's nickname.
        assertEquals("http://example.com/post/1", Tencent.sent.getString("targetUrl"));
        assertEquals("小城", Tencent.sent.getString("title"));
        assertEquals(1, Tencent.sent.getInt("cflag"));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent;
        assertEquals(1, req.scene);
        assertEquals("新开的店，欢迎来逛", req.message.description);
        assertEquals("小城 http://example.com/post/1", WbShareHandler.sent);
    }

    @Test
    public void loggedOutButtonsOpenLoginAndEmptyCommentIsRefused() {
        // logout(false) ends the session. Each of the three buttons must then start LoginActivity
        // and open no dialog, and the praise click must not reach the stored list.
        UserManager.getInstance().logout(false);
        open();
        for (int id : new int[]{R.id.ll_community_style1_share, R.id.ll_community_style1_comment, R.id.ll_community_style1_favor}) {
            host.findViewById(id).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, stored("praised_by").size());

        // After logging in on the same page, the comment button opens its dialog. Sending with an
        // empty field only shows a toast: the dialog stays open and the stored comments remain 12.
        TestSupport.login();
        host.findViewById(R.id.ll_community_style1_comment).performClick();
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_comment_send).performClick();
        waitUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(12, stored("comments").size());
    }
}
