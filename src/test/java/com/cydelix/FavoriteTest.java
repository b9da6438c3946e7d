/*
 * Robolectric tests of the favorites list opened from the main screen. They cover paging on scroll
 * with a closing footer, pull-to-refresh back to page one, and an edit mode that cancels checked
 * favorites on the server. They also cover the short-list and empty-list layouts. Each test logs
 * in first, opens the list through open(), and reads or trims the server's seeded favorites to set
 * up and check state.
 */
package com.cydelix;

import static com.cydelix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.ui.activity.common.MainActivity;
import com.cydelix.ui.favorite.list.FavoriteListPage;
import com.cydelix.ui.page.HostPage;
import com.cydelix.ui.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import in.srain.cube.views.ptr.PtrHandler;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends TestSupport {

    /**
     * Set by open() and read by row() and the tests, so row() works only after open() has run.
     */
    private HostPage host;
    private CustomRecyclerView frame;

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    private RecyclerView open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_favorites).performClick();
        host = TestSupport.startedActivity(main, HostPage.class);
        assertTrue(host.getPage() instanceof FavoriteListPage);
        frame = (CustomRecyclerView) host.findViewById(R.id.favorite_list);
        // The first load counts as done once the frame's empty-view type is no longer 0, and only
        // then are rows read.
        waitUntil(() -> frame.getEmptyViewType() != 0);
        return frame.getRecyclerView();
    }

    /** The row at position, laid out. */
    private View row(int position) {
        RecyclerView list = frame.getRecyclerView();
        // Scrolling only asks for a position. Measuring and laying out the list at its current
        // size binds that row, so findViewHolderForAdapterPosition can return it instead of null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<?> favorites() {
        // The first seeded favorites record holds the goods_ids list. Tests read its size and
        // change it in place to alter what the server returns.
        return (List<?>) server.seedList("favorites").get(0).get("goods_ids");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesLoadWhenScrolledAndPullReloadsPageOne() {
        RecyclerView list = open();
        // 11 rows means the ten goods of page one plus a footer row. Scrolling to row 10 loads
        // page two, which gives twelve goods plus a footer showing the no-more text, 13 rows in
        // all.
        assertEquals(11, list.getAdapter().getItemCount());
        View first = row(0);
        assertEquals("商品1", text(first, R.id.favorite_name));
        assertEquals("¥3.90", text(first, R.id.favorite_price));
        assertEquals(View.VISIBLE, host.findViewById(R.id.titlebar_right).getVisibility());
        first.performClick();
        // Tapping a row outside edit mode starts no activity.
        assertNull(shadowOf(host).getNextStartedActivity());

        row(10);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("商品12", text(row(11), R.id.favorite_name));
        assertEquals("没有更多了", text(row(12), R.id.tv_loading_footer));

        // Refreshing goes back to page one only, so the count drops from 13 to 11.
        row(0);
        ((PtrHandler) host.getPage()).onRefreshBegin(frame);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("商品1", text(row(0), R.id.favorite_name));
    }

    @Test
    public void deleteCancelsTheCheckedGoodsAndCancelSendsNothing() {
        RecyclerView list = open();
        TextView edit = (TextView) host.findViewById(R.id.titlebar_right);
        View delete = host.findViewById(R.id.favorite_delete);
        // Edit mode shows the delete and cancel buttons and a check box on each row.
        edit.performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.favorite_cancel).getVisibility());
        row(0).findViewById(R.id.favorite_check).performClick();
        row(1).findViewById(R.id.favorite_check).performClick();
        delete.performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Two of the twelve seeded favorites are removed on the server, leaving 10. The list shows
        // 9 rows, the remaining eight goods of page one plus the footer, with 商品3 now first.
        assertEquals(10, favorites().size());
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("商品3", text(row(0), R.id.favorite_name));
        // A finished delete ends edit mode: check boxes hide, the title button text resets and
        // delete is hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.favorite_check).getVisibility());
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());

        edit.performClick();
        row(0).findViewById(R.id.favorite_check).performClick();
        // Cancel leaves edit mode without sending anything, so the server and list counts stay at
        // 10 and 9.
        host.findViewById(R.id.favorite_cancel).performClick();
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.favorite_check).getVisibility());
        assertEquals(10, favorites().size());
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void shortFirstPageHasNoFooterAndEmptyListShowsEmptyView() {
        // Keeping only the first three favorites makes page one short, and a short page gets no
        // footer, so the adapter holds exactly 3 rows.
        favorites().subList(3, 12).clear();
        RecyclerView list = open();
        assertEquals("商品3", text(row(2), R.id.favorite_name));
        assertEquals(3, list.getAdapter().getItemCount());

        // With no favorites at all the list is empty, the edit button is INVISIBLE and the empty
        // view shows its text.
        favorites().clear();
        list = open();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.titlebar_right).getVisibility());
        assertEquals(View.VISIBLE, frame.getEmptyView().getVisibility());
        assertEquals("暂无数据", ((TextView) frame.getEmptyView()).getText().toString());
    }
}
