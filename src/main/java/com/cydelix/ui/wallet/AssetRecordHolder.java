/*
 * Holds one asset-record row's four text views, found once when the holder is made so that
 * bindRecord can set them directly on every bind.
 */
package com.cydelix.ui.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydelix.cswpt.R;

public class AssetRecordHolder extends RecyclerView.ViewHolder {
    public TextView moneyView, statusView, fromView, dateView;
    /**
     * The adapter that created this holder.
     */
    final AssetRecordAdapter adapter;

    public AssetRecordHolder(AssetRecordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        moneyView = (TextView) itemView.findViewById(R.id.id_asset_record_money);
        statusView = (TextView) itemView.findViewById(R.id.id_asset_record_status);
        fromView = (TextView) itemView.findViewById(R.id.id_asset_record_from);
        dateView = (TextView) itemView.findViewById(R.id.id_asset_record_date);
    }
}
