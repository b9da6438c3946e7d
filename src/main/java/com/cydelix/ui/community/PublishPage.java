/*
 * Composes a new post of text plus up to maxPhotos images. Photos come back from the multi-image
 * picker, which uses request code 1 and appends, or from the image browser, which uses request
 * code 2 and replaces the list. After either, onActivityResult redraws the grid and the send
 * button's look. Sending needs text or at least one photo. publish shows a wait dialog, decodes
 * the bitmaps on the calling thread and hands them to PublishTask on a new thread.
 * buildPublishParams and dismissWait are package-visible for building the request and closing the
 * dialog.
 */
package com.cydelix.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.ui.adapter.PhotoGridAdapter;
import com.cydelix.ui.page.HostPage;
import com.cydelix.ui.profile.BasePage;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.ui.widget.dialog.DialogHelper;
import com.cydelix.utils.PreferenceUtils;

import damai.damai_library.util.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.imagechoose.MultiImageSelectorActivity;

public class PublishPage extends BasePage implements CustomTitleBar.OnCustomTitlebarClickListener{

	HostPage parentPage;
	private CustomTitleBar titleBar;
	private RecyclerView photoList;
	private PhotoGridAdapter photoAdapter;
	private EditText contentEdit;

	/**
	 * Static cap shared with PhotoClickListener and the grid adapter; both add paths stop at
	 * exactly this count.
	 */
	static int maxPhotos = 9;
	private boolean firstLoad = true;
	private String classifyId;

	ImageView addImageButton;

	ArrayList<String> photoPaths ;

	float lastTouchX = 0.0F;
	float lastTouchY = 0.0F;

	public PublishPage(Activity activity) {

		super(activity);
	}

	@Override
	public View createView(Context context) {
		
		
		
		  final Intent intent=getActivity().getIntent();
		  if(intent!=null){
			  // Optional category id; buildPublishParams leaves classify_id out when it is empty
			  // or absent.
			  classifyId=intent.getStringExtra("cm_classify_id");
		  }
		  
		  // Created before the adapter is constructed, because the adapter is given this list.
		  photoPaths = new ArrayList<String>();
		  
		View v = LayoutInflater.from(context).inflate(R.layout.activity_send_content_style2,null,false);
		
		// 初始化titlebar
		titleBar = (CustomTitleBar)v.findViewById(R.id.titlebar_cm_send);
		titleBar.setTitle("发帖");
		titleBar.setOnCustomClickListener(this);
		// 右侧按钮透明度
		titleBar.setRightButtonAlpha(100);
		// 右侧按钮文字
		titleBar.setRightButtonText("发送");
		
		contentEdit = (EditText) v.findViewById(R.id.write_content_edit_text);
	
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		// 图片列表
		photoList = (RecyclerView) v.findViewById(R.id.rv_photos_cm_send);
		photoAdapter = new PhotoGridAdapter(getActivity(), photoPaths, maxPhotos);
		photoAdapter.setOnItemClickListener(new PhotoClickListener(this));
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		photoList.setLayoutManager(layoutManager);
		photoList.setAdapter(photoAdapter);
		photoList.setItemAnimator(new DefaultItemAnimator());
		// The grid stays hidden until onActivityResult finds at least one photo.
		photoList.setVisibility(View.GONE);

		// 输入框字数提示
		TextView maxLenTv = (TextView) v
				.findViewById(R.id.write_blog_letter_number);
		maxLenTv.setText("");
		// 添加图片按钮
		addImageButton = (ImageView) v.findViewById(R.id.write_blog_addimg_btn);
		addImageButton.setOnTouchListener(new AddImageTouchListener(this));
		addImageButton.setOnClickListener(this);
		
		return v;
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.write_blog_addimg_btn:
			// Uses != rather than <, so adding is blocked at exactly maxPhotos.
			if (maxPhotos != photoPaths.size()) {
				openImagePicker();
			} else {
				Toaster.toast("已经达到最高选择数量");
			}
			break;				
		}
	}
	
	/**
	 * 打开图片选择器
	 */
	final void openImagePicker() {
		Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		intent.putExtra("show_text",
				false);
		// 最大可选择图片数量
		intent.putExtra("max_select_count", maxPhotos
				- photoPaths.size());
		// 选择模式
		intent.putExtra("select_count_mode",
				1);
		getActivity().startActivityForResult(intent,
				1);
	}

	
	Handler handler = new PublishHandler(this);
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择图片返回
		if (resultCode == Activity.RESULT_OK) {
			if (photoPaths == null) {
				photoPaths = new ArrayList<String>();
			}
			// The browser returns the whole list of photos kept, so the old list is cleared first;
			// picker results with code 1 are appended instead. Example: 3 photos plus 2 picked
			// gives 5, while browsing and keeping 2 gives 2.
			if (requestCode == 2) {
				photoPaths.clear();
			}
			// With RESULT_OK but no data, a code 2 result leaves the list empty and the grid
			// hidden.
			if (data != null) {
				ArrayList<String> paths = data
						.getStringArrayListExtra("select_result");
				if (paths != null) {
					photoPaths.addAll(paths);
				}
			}
			photoAdapter.refresh();
			if (photoPaths.size() > 0) {
				photoList.setVisibility(View.VISIBLE);
			} else {
				photoList.setVisibility(View.GONE);
			}

			// 有图片时右侧按钮可点击
			titleBar.setRightButtonAlpha(photoPaths.size() > 0 ? 255 : 100);

			// Replaces the photo-only alpha set above with one that also counts the text, so a
			// text-only draft stays at 255.
			updatePublishButton(contentEdit.getText().toString());
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onTitlebarLeftClick() {
		finish();
	}

	@Override
	public void onTitlebarRightClick() {
		// 检查是否有内容或图片，并提交发帖请求
		if (!TextUtils.isEmpty(contentEdit.getText().toString())
				|| (photoPaths.size() > 0) ) {
			publish();
		} else {
			Toaster.toast(R.string.can_not_publish_for_not_enough_content);
		}
	}
	
	final void dismissWait() { 
		DialogHelper.hideWaitDialog();
	}
	
	/**
	 * 发布帖子
	 */
	private void publish() {
		DialogHelper.showWaitDialog(getActivity(), "发送中...");

		int size = photoPaths.size();
		final List<Bitmap> photos = new ArrayList<Bitmap>();
		for (int i = 0; i < size; i++) {
			String path = photoPaths.get(i);
			
			// Each image is decoded with a 480 by 800 target and rotated by the degree read from
			// its file. Null bitmaps are dropped, so photos may be shorter than photoPaths.
			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 480, 800,false);
			
			int degree = BitmapUtils.readPictureDegree(path);
			if (degree != 0) {
				bitmap = BitmapUtils.rotateBitmap(degree, bitmap);
			}
			if (bitmap != null) {
				photos.add(bitmap);
			}
		}

		// The decoding above runs on the calling thread; only PublishTask runs on the new thread.
		Thread thread = new Thread(new PublishTask(this, photos));
		thread.start();
	}
	
	final Map<String, String> buildPublishParams() {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences sharedPreferences = PreferenceUtils
				.getPreferences(getActivity(), "userinfo");
		// The uid and token come from the userinfo preferences. If either is empty, both are left
		// out and a toast is shown, but the text is still added and returned.
		String uid = sharedPreferences.getString("uid", null);
		String token = sharedPreferences.getString("token", null);
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
			Toaster.toast("please login");
		} else {
			params.put("uid", uid);
			params.put("token", token);
		}
		params.put("text", contentEdit.getText().toString());
		
		if (!TextUtils.isEmpty(classifyId)) {
			params.put("classify_id", classifyId);
		}
		
		return params;
	}
	
	/**
	 * Dims the send button to alpha 100 only when the text is empty and there are no photos; any
	 * text or photo sets it to 255.
	 */
	void updatePublishButton(String content) {
		if (content.length() <= 0
				&& (photoPaths == null || photoPaths.size() <= 0)) {
			titleBar.setRightButtonAlpha(100);
		} else {
			if (titleBar != null)
				titleBar.setRightButtonAlpha(255);
		}
	}
}
