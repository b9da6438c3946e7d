/*
 * Shows the settings screen, with an About row and a check-for-updates row that displays the
 * installed version. createView builds the title bar and both rows and registers this page as
 * their click listener. onClick opens AboutActivity or shows a fixed up-to-date toast.
 */
package com.cydelix.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydelix.cswpt.R;
import com.cydelix.ui.activity.common.AboutActivity;
import com.cydelix.ui.widget.CustomLinearItemView;
import com.cydelix.ui.widget.CustomTitleBar;
import com.cydelix.ui.widget.Toaster;

public class SettingsPage extends BasePage implements View.OnClickListener,
		CustomTitleBar.OnCustomTitlebarClickListener{
	private CustomLinearItemView checkUpdateItem;
	private CustomLinearItemView aboutItem;
	private CustomTitleBar titleBar;

	public SettingsPage(Activity activity) {
		super(activity);
	}

	@Override
	public View createView(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.activity_setting, null, false);
		
		titleBar = (CustomTitleBar)v.findViewById(R.id.titlebar);
		titleBar.setTitle("设置");
		titleBar.setOnCustomClickListener(this);
		aboutItem = (CustomLinearItemView)v.findViewById(R.id.civ_about);
		checkUpdateItem = (CustomLinearItemView)v.findViewById(R.id.civ_check_update);
		
		aboutItem.setOnClickListener(this);
		checkUpdateItem.setOnClickListener(this);
		
		// An empty or null result, whether from a failed lookup or a missing version name, means
		// no version label is added.
		String versionName = getVersionName();
		if (!TextUtils.isEmpty(versionName)) {
			TextView versionText = new TextView(getActivity());
			versionText.setText("当前版本：v" + versionName);
			versionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			versionText.setTextColor(getResources().getColor(R.color.color_custom_linear_item_right_text_setting));
			checkUpdateItem.addRightAreaView(versionText);
		}
		return v;
	}

	@Override
	public void initData() {
	}
	
	private String getVersionName() {
		String versionName = "";
		try {
			// Looks up this app's own package name; if the lookup throws NameNotFoundException,
			// the name stays the empty string.
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.civ_about:
			
			// Starts the About screen from this page's activity.
			Intent intent = new Intent(getActivity(),AboutActivity.class);
			getActivity().startActivity(intent);
			break;
			
		case R.id.civ_check_update:

			// No request is made; this row always shows the same latest-version toast.
			Toaster.toast("已是最新版本");
			
			break;
		}
		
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
