/*
 * Reloads the asset list from page 1 whenever the checked tab changes, mapping the tab 0 button to
 * tabType 0 and any other button to 1.
 */
package com.cydelix.ui.wallet;

import android.widget.RadioGroup;

import com.cydelix.cswpt.R;

class AssetTabListener implements RadioGroup.OnCheckedChangeListener {
    final AssetPage page;

    AssetTabListener(AssetPage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        page.page = 1;
        if (checkedId == R.id.id_asset_tab_0) {
            page.tabType = 0;
        } else {
            page.tabType = 1;
        }
        // the first check is made by onShow and loads without a progress dialog
        if (page.tabSwitching) {
            // Cleared at once so that later taps by the user show the dialog.
            page.tabSwitching = false;
        } else {
            page.showProgress("正在加载，请稍后...");
        }
        page.loadRecords(page.tabType);
    }
}
