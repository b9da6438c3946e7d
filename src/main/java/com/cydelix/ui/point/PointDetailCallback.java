/*
 * Handles the points-detail reply: it shows the total and sign-in state, then turns the list into
 * PointItem rows. The previous page's footer is swapped for a new footer when one is needed.
 * hasMore and loadingMore are set to gate the next scroll load.
 */
package com.cydelix.ui.point;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.model.LoadingFooterItem;
import com.cydelix.model.point.PointItem;
import com.cydelix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the total and sign-in state and appends a page of records (10 a page) and its footer.
 */
class PointDetailCallback implements DataHandleCallback {

    final PointDetailPage pointPage;

    PointDetailCallback(PointDetailPage pointPage) {
        this.pointPage = pointPage;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataHandleSuccess(Map<String, Object> data) {
        pointPage.recyclerView.setEmptyViewType(1);
        pointPage.showPoints(String.valueOf(StringUtils.toInt(data.get("point"))), StringUtils.toInt(data.get("sign_in")));
        // records is replaced on each reply and holds only this page's rows, because they are
        // appended to the adapter.
        pointPage.records = new ArrayList<>();
        if (data.get("list") instanceof List) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) data.get("list");
            for (Map<String, Object> map : list) {
                pointPage.records.add(new PointItem("point_detail", map));
            }
            // The previous page's footer is the adapter's last row.
            int size = pointPage.adapter.getItems().size();
            if (pointPage.page > 1 && size > 0) {
                pointPage.adapter.removeItem(size - 1);
            }
            // A full page has 10 rows. For example, page 2 with 4 rows drops the old footer, adds
            // 4 rows and a "no more" footer, and stops paging.
            pointPage.hasMore = list.size() == 10;
            // Page 1 with fewer than 10 rows gets no footer, because everything fits.
            if (pointPage.hasMore || pointPage.page > 1) {
                pointPage.records.add(new LoadingFooterItem(pointPage.getString(
                        pointPage.hasMore ? R.string.loading : R.string.loading_no_more), !pointPage.hasMore));
            }
        }
        // Set after the last page, so scrolling loads no further.
        pointPage.loadingMore = !pointPage.hasMore;
        // When "list" is missing, records is empty and only the total and the flags change.
        pointPage.adapter.addItems(pointPage.records);
    }

    @Override
    public void onDataHandleFailed(String code, String message) {
        pointPage.recyclerView.setEmptyViewType(1);
        // A failure clears the flag so a later scroll can retry.
        pointPage.loadingMore = false;
    }

    @Override
    public void onDataHandleExtra(String extra) {
    }
}
