package com.cydelix.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.adapter.BaseListAdapter;
import com.cydelix.adapter.ListItemAdapter;
import com.cydelix.cswpt.R;
import com.cydelix.model.AddressListItem;
import com.cydelix.model.ListItem;
import com.cydelix.ui.widget.CustomLinearItemView;
import com.cydelix.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The withdraw account list. When the list was opened for a pick, a tap on an account returns it
 * as "intent_account_map" (account_id, account, bank, type) and closes the list.
 */
public class WithdrawAccountAdapter extends ListItemAdapter {

    public WithdrawAccountAdapter(final Activity activity) {
        addDelegate(new BaseListAdapter<List<ListItem>>(1) {
            @Override
            public boolean isForViewType(List<ListItem> items, int position) {
                return items.get(position) instanceof AddressListItem;
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(activity.getLayoutInflater()
                        .inflate(R.layout.item_withdraw_account, parent, false)) {
                };
            }

            @Override
            public void bindViewHolder(List<ListItem> items, int position, RecyclerView.ViewHolder holder) {
                final AddressListItem item = (AddressListItem) items.get(position);
                final Map<String, Object> data = item.getData();
                boolean alipay = StringUtils.toInt(data.get("type")) == 1;
                CustomLinearItemView row = (CustomLinearItemView) holder.itemView;
                row.setTitle(alipay ? "支付宝账号" : data.get("bank") + "卡账号", false);
                row.setSecondTitle(StringUtils.toText(data.get("account")));
                row.setImageIcon(activity.getResources().getDrawable(
                        alipay ? R.drawable.ic_payway_alipay : R.drawable.ic_payway_card));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getSource() != null) {
                            HashMap<String, Object> account = new HashMap<>();
                            for (String key : new String[]{"account_id", "account", "bank", "type"}) {
                                account.put(key, data.get(key));
                            }
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("intent_account_map", account));
                            activity.finish();
                        }
                    }
                });
            }
        });
    }
}
