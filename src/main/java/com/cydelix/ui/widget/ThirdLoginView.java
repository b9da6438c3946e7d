/*
 * Shows third-party login buttons for the providers listed in the app config, runs the chosen
 * provider's login and exchanges its result for an app session. A button click builds a
 * LoginManager, whose success callback reaches loginVerify. That method turns the provider result
 * into a code and a flag, shows a wait dialog and posts them to the open-login API. The response
 * handler hides the dialog and, on success, stores the returned user fields in the "userinfo"
 * preferences, may open MainActivity, finishes the host activity and clears the session cache.
 */
package com.cydelix.ui.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydelix.app.ApiUrls;
import com.cydelix.app.UserSessionManager;
import com.cydelix.callback.DataHandleCallback;
import com.cydelix.cswpt.R;
import com.cydelix.manger.ApiClient;
import com.cydelix.ui.activity.common.MainActivity;
import com.cydelix.ui.widget.dialog.DialogControl;
import com.cydelix.ui.widget.dialog.DialogHelper;
import com.cydelix.utils.PreferenceUtils;
import com.cydelix.utils.DeviceUtils;
import com.cydelix.utils.SocialLoginConfigParser;
import com.cydelix.utils.share.model.LoginManager;
import com.cydelix.utils.share.qq.QqLoginManager;
import com.cydelix.utils.share.weibo.WeiboLoginManager;
import com.cydelix.utils.share.wechat.WechatAuthClient;

import damai.damai_library.utils.ConfigReader;
import damai.damai_library.utils.DrawableUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 第三方登陆的View
 */
public class ThirdLoginView extends RelativeLayout implements View.OnClickListener, DialogControl {
    /***
     * 第三方登陆的标致
     */
    public static final int LOGIN_FLAG_QQ = 3;
    /**
     * Flag values sent to the server with the login code, telling it which provider produced the
     * code.
     */
    public static final int LOGIN_FLAG_WECHAT = 2;
    public static final int LOGIN_FLAG_WEIBO = 4;

    private ImageView mIvLoginQQ, mIvLoginWechat, mIvLoginWeibo;
    private View mLoginRemindView;
    private ProgressDialog mWaitDialog;

    Context mContext;

    public ThirdLoginView(Context context) {
        this(context, null);
    }

    public ThirdLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);

    }

    /**
     * Reads the "dm_config_social_login" config entry. When it parses to a list, the layout is
     * inflated and each "wx", "wb" or "qq" entry reveals, styles and wires its icon; other entries
     * are ignored. A null list inflates nothing, so the view stays empty and every icon field
     * stays null.
     */
    private void init(Context context) {
        String value = ConfigReader.getConfigValue(mContext, "dm_config",
                "dm_config_social_login");
        List list = SocialLoginConfigParser.parse(value);
        if (list != null) {
            LayoutInflater.from(context).inflate(R.layout.view_third_login, this, true);
            if(list.size() > 0 ){
                mLoginRemindView = findViewById(R.id.thrid_login_remind_container);
            }
            for (int i = 0; i < list.size(); i++) {
                String type = (String) list.get(i);
                if("wx".equals(type)) {
                    mIvLoginWechat = (ImageView) findViewById(R.id.iv_login_weixin);
                    setDrawable(context, mIvLoginWechat, R.mipmap.iv_login_weixin);
                    mIvLoginWechat.setVisibility(VISIBLE);
                    mIvLoginWechat.setOnClickListener(this);
                }
                if("wb".equals(type)){
                    mIvLoginWeibo = (ImageView) findViewById(R.id.iv_login_weibo);
                    setDrawable(context, mIvLoginWeibo, R.mipmap.iv_login_weibo);
                    mIvLoginWeibo.setVisibility(VISIBLE);
                    mIvLoginWeibo.setOnClickListener(this);

                }
                if("qq".equals(type))
                {
                    mIvLoginQQ = (ImageView) findViewById(R.id.iv_login_qq);
                    setDrawable(context, mIvLoginQQ, R.mipmap.iv_login_qq);
                    mIvLoginQQ.setVisibility(VISIBLE);
                    mIvLoginQQ.setOnClickListener(this);
                }
            }
            // The reminder container is shown once at least one known provider is enabled. It was
            // looked up above, because any enabled provider means the list is not empty.
            if(mIvLoginQQ != null || mIvLoginWeibo != null || mIvLoginWechat != null){
                mLoginRemindView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Sets the icon to DrawableUtils.wrap of the resource image together with a pressed variant
     * made from a second load of the same resource; a null view is skipped.
     */
    private void setDrawable(Context context, ImageView imageView, int resid) {
        if (imageView != null) {
            imageView.setImageDrawable(DrawableUtils.wrap(context.getResources().getDrawable(resid), DrawableUtils.createPressedDrawable(context.getResources().getDrawable(resid))));
        }
    }

    /**
     * The three visibility setters do nothing for a provider the config did not enable, since its
     * field was never assigned.
     */
    public void setQQImageView(int visibility) {
        if (mIvLoginQQ != null) {
            mIvLoginQQ.setVisibility(visibility);
        }
    }

    public void setWechatImageView(int visibility) {
        if (mIvLoginWechat != null) {
            mIvLoginWechat.setVisibility(visibility);
        }
    }

    public void setWeiboImageView(int visibility) {
        if (mIvLoginWeibo != null) {
            mIvLoginWeibo.setVisibility(visibility);
        }
    }

    /**
     * Each click creates a new login manager for the tapped provider, so no manager is shared
     * between taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_qq: {
                login(new QqLoginManager(mContext));
                break;
            }
            case R.id.iv_login_weixin: {
                login(new WechatAuthClient(mContext));
                break;
            }
            case R.id.iv_login_weibo: {
                login(new WeiboLoginManager(mContext));
                break;
            }
            default:
                break;
        }
    }

    /***
     *  调用对应的登陆方法
     * @param loginManager 登陆管理类
     */
    private  void login(LoginManager loginManager) {
        // Without a network, only a toast is shown and no provider login starts.
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            Toaster.toast(mContext.getString(R.string.tip_no_internet));
        } else {
            if (loginManager == null) {
                throw new NullPointerException("ILoginManager can not be null");
            }
            // The callback keeps the manager so that loginVerify can choose the parameter format
            // by its concrete class.
            loginManager.login(new OnLoginCallback(loginManager));
        }

    }

    class OnLoginCallback implements LoginManager.OnLoginListener {

        private LoginManager loginManager;

        public OnLoginCallback(LoginManager loginManager) {
            this.loginManager = loginManager;
        }

        public void onError(String message) {
        }

        public void onSuccess(HashMap<String, Object> result) {
            loginVerify(this.loginManager, result);
        }
    }

    /**
     * Turns a provider result into request parameters. QQ sends "openid|||access_token" and Weibo
     * sends "uid|||access_token", so an openid A and a token B become the code "A|||B"; WeChat
     * sends its "code" value unchanged. A missing key becomes the text null inside the joined
     * string. Any other manager type yields no params, so no dialog is shown and nothing is
     * posted.
     */
    final void loginVerify(LoginManager loginManager, HashMap<String, Object> result) {
        Map<String, String> params = null;
        if (loginManager instanceof QqLoginManager) {
            params = thirdLoginParams(result.get("openid") + "|||" + result.get("access_token"), LOGIN_FLAG_QQ);
        } else if (loginManager instanceof WeiboLoginManager) {
            params = thirdLoginParams(result.get("uid") + "|||" + result.get("access_token"), LOGIN_FLAG_WEIBO);
        } else if (loginManager instanceof WechatAuthClient) {
            params = thirdLoginParams((String) result.get("code"), LOGIN_FLAG_WECHAT);
        }

        if (params != null) {
            // 显示正在登陆，添加回调函数
            showWaitDialog("登录中...");
            ApiClient.post(ApiUrls.getUrl(mContext,
                    "/api/?method=user.openLogin"), params, responseListener());
        }


    }

    /**
     * Each of the three request outcomes hides the wait dialog that loginVerify showed.
     */
    private DataHandleCallback responseListener() {
        return new DataHandleCallback() {
            @Override
            public void onDataHandleSuccess(Map<String, Object> map) {
                hideWaitDialog();
                // 保存数据
                String uid = (String) map.get("uid");
                String token = (String) map.get("token");
                String nickname = (String) map.get("nickname");
                String phone = (String) map.get("phone");
                String userImg = (String) map.get("user_img");
                // 保存到Preference
                SharedPreferences preference = PreferenceUtils.getPreferences(mContext, "userinfo");
                // commit() writes the preferences synchronously, so the stored user fields are in
                // place before the activity changes below.
                preference.edit().putString("uid", uid).putString("token", token).putString("nickname", nickname).putString("phone", phone).putString("user_img", userImg).commit();
                // 登录成功跳转首页
                boolean forceLogin = Boolean.valueOf(ConfigReader.getConfigValue(mContext, "dm_config",
                        "dm_config_forcelogin"));
                // Boolean.valueOf is true only for the text "true" in any letter case, so a
                // missing config entry means no forced navigation. MainActivity is started only
                // when it is not the base activity of a running task.
                if (forceLogin && !isActivityRunning(mContext, "com.cydelix.ui.activity.common.MainActivity")) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                }
                // The login screen closes, so the user is back on the main screen.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                // 更新Session
                UserSessionManager.getInstance().clear();
            }

            @Override
            public void onDataHandleFailed(String success, String msg) {
                hideWaitDialog();
                // 错误，关闭等待框
            }

            @Override
            public void onDataHandleExtra(String extra) {
                hideWaitDialog();
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 关闭等待框
                hideWaitDialog();
            }
        };
    }

     /***
     * 第三方登陆获取的参数 包含其中的token或者openid
     * @param code 第三方参数对应的token或者openid
     * @param flag 第三方登陆的标致
     */
    private Map<String,String> thirdLoginParams(String code, int flag) {
        Map<String,String> params = new HashMap<>();
        params.put("code",code);
        params.put("flag",String.valueOf(flag));
        return params;
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(mContext.getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String message) {
        // The dialog is created once and then reused while it is kept; each call updates its
        // message and shows it again rather than opening a second dialog.
        if (mWaitDialog == null) {
            mWaitDialog = DialogHelper.getWaitDialog(mContext, message);
        }

        if (mWaitDialog != null) {
            mWaitDialog.setMessage(message);
            mWaitDialog.show();
        }

        return mWaitDialog;
    }

    @Override
    public void hideWaitDialog() {
        // The field is cleared only after a successful dismiss, so the next showWaitDialog builds
        // a new dialog. If dismiss throws, the old reference stays and is reused.
        if (mWaitDialog != null) {
            try {
                mWaitDialog.dismiss();
                mWaitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks up to 100 running tasks and returns true when a task's base activity has the given
     * class name and this app's package. Only root activities are matched, not ones higher in a
     * task's stack.
     */
    public static boolean isActivityRunning(Context context, String className) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getRunningTasks(100);
        if (tasks != null && tasks.size() > 0) {
            Iterator<ActivityManager.RunningTaskInfo> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                ComponentName componentName = iterator.next().baseActivity;
                String packageName = context.getPackageName();
                if (className.equals(componentName.getClassName()) && packageName.equals(
                        componentName.getPackageName())) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Default wait dialog that shows the loading string resource.
     */
    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }
}
