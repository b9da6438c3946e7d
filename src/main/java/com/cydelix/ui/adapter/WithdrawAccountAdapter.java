/*
 * Adds one delegate that draws each AddressListItem into a CustomLinearItemView row. Type 1 shows
 * as an Alipay account and any other type as a card of the given bank, each with the account
 * number and matching icon. Each bind also sets the row's click handler. It acts only when the
 * item has a source: it copies four fields into a new map, returns it with RESULT_OK and finishes
 * the activity.
 */
package com.cydelix.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydelix.adapter.LayoutRowAdapter;
import com.cydelix.adapter.ListItemAdapter;
import com.cydelix.cswpt.R;
import com.cydelix.model.AddressListItem;
import com.cydelix.model.ListItem;
import com.cydelix.ui.widget.CustomLinearItemView;
import com.cydelix.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The withdraw account list. When the list was opened for a pick, a tap on an account returns it
 * as "intent_account_map" (account_id, account, bank, type) and closes the list.
 */
public class WithdrawAccountAdapter extends ListItemAdapter {

    public WithdrawAccountAdapter(final Activity activity) {
        addDelegate(new LayoutRowAdapter(1, AddressListItem.class, R.layout.item_withdraw_account) {
            @Override
            protected void bind(ListItem listItem, View itemView) {
                final AddressListItem item = (AddressListItem) listItem;
                final Map<String, Object> data = item.getData();
                // Any type value other than 1 is drawn as a bank card.
                boolean alipay = StringUtils.toInt(data.get("type")) == 1;
                // The root of item_withdraw_account must be a CustomLinearItemView, or this cast
                // throws.
                CustomLinearItemView row = (CustomLinearItemView) itemView;
                row.setTitle(alipay ? "支付宝账号" : data.get("bank") + "卡账号", false);
                row.setSecondTitle(StringUtils.toText(data.get("account")));
                row.setImageIcon(activity.getResources().getDrawable(
                        alipay ? R.drawable.ic_payway_alipay : R.drawable.ic_payway_card));
                // The listener is reset on every bind, so a recycled row's click always uses the
                // item it now shows.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getSource() != null) {
                            HashMap<String, Object> account = new HashMap<>();
                            // Only these four keys are copied into the result; a HashMap is used
                            // because putExtra takes it as a Serializable.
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
