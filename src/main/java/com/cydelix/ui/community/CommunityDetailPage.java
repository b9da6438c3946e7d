/*
 * Shows one community post with its comments, and lets a logged-in user share, comment on or
 * praise it. The post map arrives in the launching Intent. createView finds the views and reads
 * that map, then initData builds the adapter with a content row and a counts row and requests the
 * first comments page. Replies come back through ApiClient.post to small callback classes. These
 * receive this page and edit its package-visible fields: page, hasMore, reloadPending, comments
 * and adapter. Scrolling and pull-to-refresh are handed to CommentScrollListener and
 * CommentRefreshHandler.
 */
package com.cydelix.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.app.ApiUrls;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.ApiClient;
import com.cydelix.manger.UserManager;
import com.cydelix.model.InteractiveItem;
import com.cydelix.model.ListItem;
import com.cydelix.model.MapItem;
import com.cydelix.ui.adapter.CommunityDetailAdapter;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.ui.widget.dialog.CommentDialog;
import com.cydelix.ui.widget.dialog.ShareDialog;
import com.cydelix.utils.DeviceUtils;
import com.cydelix.utils.StringUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDetailPage extends BasePage implements
		CustomTitleBar.OnCustomTitlebarClickListener {

	/**
	 * The comments page number, starting at 1 and sent as "page". CommentListCallback treats 1 as
	 * the first page and anything above it as a follow-up page that already has a loading footer.
	 */
	protected int page = 1;
	/**
	 * When true, the next non-empty comment reply clears the adapter and rebuilds the header rows
	 * before adding comments. The flag is cleared only at that point.
	 */
	boolean reloadPending = false;
	// 分页
	boolean hasMore = true;
	// 列表数据
	List<ListItem> comments;
	/**
	 * Created in initData, so it is null before then; CommentListCallback adds every row through
	 * it.
	 */
	CommunityDetailAdapter adapter;
	// 话题内容
	Map<String, Object> item;
	// 评论数量
	int commentCount;
	// 点赞数量
	int praiseCount;
	// 是否已经点赞
	boolean praised;
	LinearLayoutManager layoutManager;
	ImageView favorIcon;
	TextView favorText;
	ShareDialog shareDialog;
	CommentDialog commentDialog;
	int pageCount;
	Animation praiseAnimation;
	private CustomTitleBar titleBar;
	private int communityId;
	private PtrFrameLayout refreshLayout;
	private RecyclerView recyclerView;
	private LinearLayout shareLayout;
	private LinearLayout commentLayout;
	private LinearLayout favorLayout;
	
	public CommunityDetailPage(Activity activity) {
		super(activity);
	}

	@Override
	public View createView(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.activity_cm_detail, null, false);
		
		titleBar = (CustomTitleBar)v.findViewById(R.id.titlebar);
		titleBar.setOnCustomClickListener(this);

		favorIcon = (ImageView) v.findViewById(R.id.iv_community_style1_favor);
		favorText = (TextView) v.findViewById(R.id.tv_community_style1_favor);
		shareLayout = (LinearLayout) v.findViewById(R.id.ll_community_style1_share);
		commentLayout = (LinearLayout) v.findViewById(R.id.ll_community_style1_comment);
		favorLayout = (LinearLayout) v.findViewById(R.id.ll_community_style1_favor);

		shareLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		favorLayout.setOnClickListener(this);
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_cm_detail);
		refreshLayout = (PtrFrameLayout) v.findViewById(R.id.ptr_cm_detail);
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		
		// Reads the post before initData runs; initData does nothing else when item stays null.
		loadItemFromIntent();
		
		setupTitle();
		
		return v;
	}
	

	/**
	 * 初始话题数据
	 */
	@SuppressWarnings("unchecked")
	private void loadItemFromIntent() {
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// Unchecked cast of the serialized extra; a missing extra leaves item null.
			item = (Map<String, Object>) intent
					.getSerializableExtra("cm_list_item");
		}
	}

	@Override
	public void initData() {
		// Resets paging so that a repeat call starts again from the first comments page.
		page = 1;
		hasMore = true;
		adapter = new CommunityDetailAdapter(getActivity());
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new CommentScrollListener(this));
		if (item != null) {

			// 是否点赞
			int praise = StringUtils.toInt(item.get("is_praise"));
			praised = praise == 1;
			if (!praised) {
				favorIcon.setColorFilter(Color.TRANSPARENT);
				favorText.setTextColor(Color.GRAY);
				favorText.setText("点赞");
			} else {
				favorIcon.setColorFilter(Color.RED);
				favorText.setTextColor(Color.RED);
			}

			// 内容
			MapItem contentItem = new MapItem(
					"cm_detail_content", item);
			adapter.addItem(contentItem);

			// 评论和点赞
			commentCount = StringUtils.toInt(item.get("comment"));
			praiseCount = StringUtils.toInt(item.get("praise"));
			InteractiveItem interactiveItem = new InteractiveItem(
					"cm_detail_interactive", String
							.valueOf(commentCount), String
							.valueOf(praiseCount));
			adapter.addItem(interactiveItem);

			// 评论列表
			communityId = StringUtils.toInt(item.get("id"));
			
			// The refresh handler is installed only after the first request, and only for a post
			// that loaded.
			loadComments();

			refreshLayout.setPtrHandler(new CommentRefreshHandler(this));
		}
	}
	
	private void setupTitle() {
		titleBar.setTitle("正文");
		titleBar.setRightButtonVisibility(View.GONE);
	}
	
	/**
	 * checkNetwork returns true when offline, so in that case this only ends the pull-to-refresh
	 * indicator and sends nothing. Otherwise it posts the current page and community_id.
	 */
	final void loadComments() {
		if (checkNetwork()) {
			refreshLayout.refreshComplete();
		} else {
			Map<String, String> params = commentListParams();
			ApiClient.post(ApiUrls.getUrl(getActivity(), "/api/?method=community.commentList"), params,
					commentListCallback());
		}
	}
	
	/**
	 * Ends the refresh indicator before the requests go out, then sends two independent posts with
	 * the same community_id. Their callbacks may finish in either order.
	 */
	final void loadCounts() {
		String commentCountUrl = ApiUrls.getUrl(getActivity(), "/api/?method=community.commentCount");
		String praiseCountUrl = ApiUrls.getUrl(getActivity(), "/api/?method=community.praiseCount");
		refreshLayout.refreshComplete();
		ApiClient.post(commentCountUrl, countParams(),
				countCallback());
		ApiClient.post(praiseCountUrl, countParams(),
				praiseCountCallback());
	}
	
	private DataHandleCallback commentListCallback() {
		return new CommentListCallback(this);
	}

	/**
	 * Returns true in the failure case, meaning no network, after showing a toast. loadComments
	 * relies on true meaning an error.
	 */
	private boolean checkNetwork() {
		boolean error = false;
		if (!DeviceUtils.isNetworkAvailable(getActivity())) {
			Toaster.toast(R.string.tip_no_internet);
			error = true;
		}
		return error;
	}

	private Map<String, String> commentListParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("community_id", String.valueOf(communityId));
		return params;
	}

	/**
	 * A praise value of true sends "2" and false sends "1". onClick passes !praised after
	 * toggling, so praising sends "1" and unpraising sends "2".
	 */
	private Map<String, String> praiseParams(Boolean praise) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("community_id", String.valueOf(communityId));
		if (praise) {
			params.put("praise", "2");
		} else {
			params.put("praise", "1");
		}
		return params;
	}

	private Map<String, String> countParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("community_id", String.valueOf(communityId));
		return params;
	}

	/**
	 * 评论数量返回回调
	 */
	private DataHandleCallback countCallback() {
		return new CommentCountCallback(this);
	}
	
	/**
	 * 返回的点赞数量回调
	 */
	private DataHandleCallback praiseCountCallback() {
		return new PraiseCountCallback(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each action requires a logged-in user; otherwise the click does nothing.
		switch(v.getId()) {
		case R.id.ll_community_style1_share:
			if (UserManager.getInstance().isLogin()) {
				if (item != null) {
					// String.valueOf turns a missing key into the text "null" rather than failing.
					String url = String.valueOf(item.get("share_url"));
					String content = String.valueOf(item.get("content"));
					String imageUrl = String.valueOf(item.get("user_img"));
					String nickname = String.valueOf(item.get("nickname"));
					// The share dialog is built once and reused, but its settings and share info
					// are applied again on every show.
					if(shareDialog == null) {
						shareDialog = new ShareDialog(getActivity());
					}
					shareDialog.setCancelable(true);
					shareDialog.setCanceledOnTouchOutside(true);
					shareDialog.setTitle(R.string.share_to);
					shareDialog.setShareInfo(nickname, content, url, imageUrl);
					shareDialog.show();
				}
			}
			break;
		case R.id.ll_community_style1_comment:
			if (UserManager.getInstance().isLogin()) {
				// A new comment dialog is built on each click; sending is routed to sendComment
				// through CommentSendListener.
				commentDialog = new CommentDialog(getActivity());
				commentDialog.setCancelable(true);
				commentDialog.setCanceledOnTouchOutside(true);
				commentDialog.setOnSendClickListener(new CommentSendListener(this));
				if (!commentDialog.isShowing()) {
					commentDialog.show();
				}
			}
			break;
		case R.id.ll_community_style1_favor:
			if (UserManager.getInstance().isLogin()) {
				// The flag, the icon and the local praiseCount change before the request is sent,
				// so the screen reflects the tap at once. The server reply goes to PraiseCallback.
				praised = !praised;
				
				if (!praised) {
					favorIcon.setColorFilter(Color.TRANSPARENT);
					favorText.setTextColor(Color.GRAY);
					favorText.setText("点赞");
					praiseCount--;
				} else {
					// Example: a praiseCount of 5 becomes 6 on praise and returns to 5 on
					// unpraise.
					praiseCount++;

					praiseAnimation = AnimationUtils.loadAnimation(getActivity(),
							R.anim.anim_praise);
					favorIcon.startAnimation(praiseAnimation);
					praiseAnimation.setAnimationListener(new PraiseAnimationListener(this));		
				}
				
				// 点赞的数据提交到服务器
				Map<String, String> params = praiseParams(!praised);
				ApiClient.post(ApiUrls.getUrl(getActivity(), "/api/?method=community.praise"),
						params, praiseCallback());
			}
			break;
		}	
	}
	
	/**
	 * 详情页面点赞回调
	 */
	private DataHandleCallback praiseCallback() {
		return new PraiseCallback(this);
	}
	
	/**
	 * 发送评论点击响应
	 * 
	 * @param content
	 *            发送内容
	 */
	void sendComment(String content) {
		// Posts the text and community_id. SendCommentCallback also receives the content, so the
		// reply handler has the sent text.
		Map<String, String> params = commentParams(content);
		ApiClient.post(ApiUrls.getUrl(getActivity(), "/api/?method=community.comment"),
				params, sendCommentCallback(content));
	}

	private Map<String, String> commentParams(String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("text", content);
		params.put("community_id", String.valueOf(communityId));
		return params;
	}


	private DataHandleCallback sendCommentCallback(final String content) {
		return new SendCommentCallback(this, content);
	}

	@Override
	public void onTitlebarLeftClick() {
		// The title bar's back button closes the page; the right button does nothing.
		finish();
	}

	@Override
	public void onTitlebarRightClick() {
	}


}
