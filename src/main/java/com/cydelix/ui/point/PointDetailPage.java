/*
 * Shows the user's points total, a sign-in button and a paged list of point records. createView
 * inflates the layout and resets page to 1. onShow attaches a new PointDetailAdapter and a
 * PointScrollListener, then calls loadPage, which posts the current page and passes the reply to
 * PointDetailCallback. PointScrollListener and SignInClickListener change this page's
 * package-private fields: the scroll listener advances page and sets loadingMore, and the click
 * listener sets signingIn and starts the spinner through showSignLoading. When the device is
 * offline, loadPage undoes a page advance.
 */
package com.cydelix.ui.point;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.app.ApiUrls;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.ApiClient;
import com.cydelix.model.ListItem;
import com.cydelix.ui.adapter.PointDetailAdapter;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomRecyclerView;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.utils.AccountNavigator;
import com.cydelix.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointDetailPage extends BasePage implements CustomTitleBar.OnCustomTitlebarClickListener {

    private CustomTitleBar titleBar;
    CustomRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    PointDetailAdapter adapter;
    List<ListItem> records;
    /**
     * Page to request next. It starts at 1, and PointScrollListener advances it before calling
     * loadPage.
     */
    protected int page = 1;

    private View headView;
    private TextView pointTotalView;
    TextView signInButton;
    private ImageView signLoadingView;

    /**
     * PointScrollListener updates this from the layout manager on every scroll and compares it
     * with the adapter's item count.
     */
    int lastVisiblePosition;
    /**
     * loadingMore blocks a second next-page request while one is pending. signingIn is set when a
     * sign-in request starts.
     */
    boolean loadingMore = false, hasMore = false, signingIn;

    public PointDetailPage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_point_detail, null, false);
        titleBar = (CustomTitleBar) contentView.findViewById(R.id.titlebar_common);
        recyclerView = (CustomRecyclerView) contentView.findViewById(R.id.recyclerView_common);
        headView = contentView.findViewById(R.id.id_point_detail_head);
        pointTotalView = (TextView) headView.findViewById(R.id.tv_point_total);
        signInButton = (TextView) headView.findViewById(R.id.id_point_sign_in);
        signLoadingView = (ImageView) headView.findViewById(R.id.id_point_sign_loading);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Reset so that a rebuilt view starts again from the first page.
        page = 1;
        setupTitleBar();
        return contentView;
    }

    @Override
    public void onShow() {
        // Each show builds a fresh adapter, so the list starts empty before the current page is
        // requested.
        adapter = new PointDetailAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PointScrollListener(this));
        loadPage();
    }

    /**
     * Appends 分 and sets only that last character to 13 dp: for "120" the text is "120分" and the
     * span covers index 3 to 4. A signIn of 1 shows the signed label and removes the click
     * listener, so taps do nothing. Any other value restores the sign-in label and attaches a new
     * SignInClickListener.
     */
    final void showPoints(String points, int signIn) {
        String pointStr = points + "分";
        SpannableString pointSpan = new SpannableString(pointStr);
        pointSpan.setSpan(new AbsoluteSizeSpan(DeviceUtils.dp2px(context, 13.0)), pointStr.length() - 1, pointStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pointTotalView.setText(pointSpan);
        if (signIn == 1) {
            signInButton.setText("已签到");
            signInButton.setOnClickListener(null);
        } else {
            signInButton.setText("签到");
            signInButton.setOnClickListener(new SignInClickListener(this));
        }
    }

    final void showSignLoading() {
        signLoadingView.setVisibility(View.VISIBLE);
        // Pivots at the view's centre so the icon spins in place: one turn every 700 ms, repeated
        // without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setDuration(700L);
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // Clearing first replaces any spin already running instead of starting a second one on top
        // of it.
        signLoadingView.clearAnimation();
        signLoadingView.startAnimation(rotateAnimation);
    }

    final void hideSignLoading() {
        // clearAnimation stops the endless rotation; hiding the view alone would leave the
        // animation set on it.
        signLoadingView.clearAnimation();
        signLoadingView.setVisibility(View.GONE);
    }

    /**
     * load points detail records
     */
    final void loadPage() {
        // Online, posts the page number to user.getPointDetail. Offline, shows empty view type 2
        // and steps the page back if it had been advanced.
        if (isNetworkAvailable()) {
            String url = ApiUrls.getUrl(getActivity(), "/api/?method=user.getPointDetail");
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", "" + page);
            ApiClient.post(url, params, createPageCallback());
        } else {
            recyclerView.setEmptyViewType(2);
            // Example: scrolling moved page to 3 but the request can't go out, so page returns to
            // 2 and loadingMore clears so the next idle scroll can retry. Page 1 is never
            // decremented.
            if (page != 1) {
                page -= 1;
                loadingMore = false;
            }
        }
    }

    private DataHandleCallback createPageCallback() {
        return new PointDetailCallback(this);
    }

    private void setupTitleBar() {
        titleBar.setTitle("我的积分");
        titleBar.setRightButtonText("积分说明");
        titleBar.setOnCustomClickListener(this);
    }

    @Override
    public void onTitlebarLeftClick() {
        goBack();
    }

    @Override
    public void onTitlebarRightClick() {
        // Opens the points-rule page from user.getPointRule in a web view titled 积分说明.
        String url = ApiUrls.getUrl(getActivity(), "/api/?method=user.getPointRule");
        AccountNavigator.openWebView(getActivity(), url, "积分说明", true);
    }

}
