/*
 * Shows the withdrawal accounts in a pull-to-refresh list. createView inflates the common list
 * layout and sets up the title bar. onShow reads the intent_from extra into source, then attaches
 * a WithdrawAccountAdapter, an AccountRefreshHandler and an AccountScrollListener. onRefresh
 * resets page to 1 and calls loadAccounts, which posts to shop.shareAccountList and hands the
 * reply to AddressListCallback. The title bar's right button opens the add-account screen.
 */
package com.cydelix.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.cydelix.app.ApiUrls;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.ApiClient;
import com.cydelix.model.ListItem;
import com.cydelix.ui.adapter.WithdrawAccountAdapter;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomRecyclerView;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.utils.AccountNavigator;

import java.util.List;

public class AccountListPage extends BasePage implements CustomTitleBar.OnCustomTitlebarClickListener {

    private CustomTitleBar titleBar;
    CustomRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    WithdrawAccountAdapter accountAdapter;
    String source;
    List<ListItem> accounts;

    /**
     * Current page. onRefresh sets it to 1, and loadAccounts steps it back when an advanced
     * request can't go out.
     */
    protected int page = 1;

    /**
     * refreshing marks a pull-to-refresh load in progress, and loadingMore marks a next-page load.
     */
    boolean refreshing = false, loadingMore = false;

    public AccountListPage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_common, null, false);
        titleBar = (CustomTitleBar) contentView.findViewById(R.id.titlebar_common);
        // setupTitleBar doesn't register the listener, so without this line neither title bar
        // button would respond.
        titleBar.setOnCustomClickListener(this);
        recyclerView = (CustomRecyclerView) contentView.findViewById(R.id.recyclerView_common);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        page = 1;
        setupTitleBar();
        return contentView;
    }

    @Override
    public void onShow() {
        readIntentSource();
        accountAdapter = new WithdrawAccountAdapter(getActivity());
        recyclerView.setAdapter(accountAdapter);
        recyclerView.setPtrHandler(new AccountRefreshHandler(this));
        recyclerView.addOnScrollListener(new AccountScrollListener(this));
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        page = 1;
        loadAccounts();
    }

    /**
     * read where the page was opened from
     */
    private void readIntentSource() {
        // With no extras, source keeps its previous value; a missing intent_from key sets it to
        // null.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            source = extras.getString("intent_from");
        }
    }

    final void loadAccounts() {
        if (isNetworkAvailable()) {
            String url = ApiUrls.getUrl(getActivity(), "/api/?method=shop.shareAccountList");
            // The request carries no parameters.
            ApiClient.post(url, null, createAccountCallback());
        } else {
            // refreshComplete ends the pull-to-refresh state here because no callback will run for
            // this request.
            recyclerView.refreshComplete();
            recyclerView.setEmptyViewType(2);
            // Only a next-page attempt is undone: page 3 becomes 2 and loadingMore clears, while
            // page 1 stays as it is.
            if (page != 1) {
                page -= 1;
                loadingMore = false;
            }
        }
    }

    private DataHandleCallback createAccountCallback() {
        return new AddressListCallback(this);
    }

    private void setupTitleBar() {
        titleBar.setTitle(R.string.mall_withdraw_account);
        titleBar.setRightButtonText(R.string.address_new);
        titleBar.setRightButtonVisibility(View.VISIBLE);
    }

    @Override
    public void onTitlebarLeftClick() {
        goBack();
    }

    @Override
    public void onTitlebarRightClick() {
        AccountNavigator.openAddAccount(getActivity());
    }
}
