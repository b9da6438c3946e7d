/*
 * Binds asset records to rows for AssetPage, reading each record's fields from a MapItem and
 * choosing the status text by the page's current tab. The adapter owns its records list:
 * addRecords appends a page and clearRecords empties it, and both redraw the whole list.
 * createHolder builds rows from item_asset_record, and bindRecord fills them.
 */
package com.cydelix.ui.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.cswpt.R;
import com.cydelix.model.ListItem;
import com.cydelix.model.MapItem;
import com.cydelix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AssetRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until addRecords runs.
     */
    private List<ListItem> records = new ArrayList<ListItem>();
    /**
     * tabType is read from here on every bind, so rows bound after a tab change use the new tab's
     * labels.
     */
    final AssetPage assetPage;

    public AssetRecordAdapter(AssetPage page, Context context) {
        assetPage = page;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindRecord((AssetRecordHolder) viewHolder, position);
    }

    public AssetRecordHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_asset_record, parent, false);
        AssetRecordHolder holder = new AssetRecordHolder(this, itemView);
        return holder;
    }

    public void bindRecord(AssetRecordHolder holder, int position) {
        // Every record must be a MapItem, or this cast fails.
        Map<String, Object> record = ((MapItem) records.get(position)).getData();
        // status, money, date and phone are read by key. money is shown after ￥, so "12.50"
        // becomes "￥12.50".
        int status = StringUtils.toInt(record.get("status"));
        String money = StringUtils.valueOf(record.get("money"));
        String date = StringUtils.valueOf(record.get("date"));
        String mobile = StringUtils.valueOf(record.get("phone"));
        holder.moneyView.setText("￥" + money);
        // On tab 0, status 0 shows frozen and any other value shows withdrawable, plus the
        // friend's phone. On tab 1, status 0 shows pending and any other value shows approved.
        // On tab 1 fromView is empty.
        if (assetPage.tabType == 0) {
            String statusStr = "冻结中";
            if (status != 0) {
                statusStr = "可提现";
            }
            holder.statusView.setText(statusStr);
            holder.fromView.setText("来自我的好友：" + mobile);
        } else {
            String statusStr = "申请中";
            if (status != 0) {
                statusStr = "已审核";
            }
            holder.statusView.setText(statusStr);
            holder.fromView.setText("");
        }
        holder.dateView.setText(date);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Appends after the existing rows, which is how later pages extend the list;
     * notifyDataSetChanged redraws every row.
     */
    public void addRecords(List<ListItem> items) {
        records.addAll(items);
        notifyDataSetChanged();
    }

    public void clearRecords() {
        records.clear();
        notifyDataSetChanged();
    }
}
