/*
 * Keeps the logged-in user's session in the "userinfo" preferences and sends point requests for
 * that user. setContext must run before any other call, since every preference read, write and URL
 * lookup uses the stored context. saveUserInfo writes five fields after login and the getters read
 * them back. checkLogin treats a non-empty token as logged in, and logout clears the whole file.
 */
package com.cydelix.manger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydelix.callback.DataHandleCallback;
import com.cydelix.app.ApiUrls;
import com.cydelix.ui.widget.Toaster;
import com.cydelix.utils.AccountNavigator;
import com.cydelix.utils.PreferenceUtils;
import com.cydelix.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UserManager {

    /**
     * Created eagerly, so every caller shares one context and one cached preferences handle.
     */
    private static UserManager instance = new UserManager();

    private SharedPreferences userPrefs;

    private Context context;

    public static UserManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isLogin() {
        return checkLogin(true);
    }

    /**
     * showTip decides whether a missing token also opens the login screen and shows a toast.
     * isLogin always passes true.
     */
    public boolean checkLogin(boolean showTip) {
        // Reads a fresh preferences handle instead of the cached userPrefs. Because the default is
        // null, both an absent token and an empty one count as logged out.
        boolean isLogin = !TextUtils.isEmpty(PreferenceUtils.getPreferences(context, "userinfo")
                .getString("token", null));
        if (!isLogin && showTip) {
            AccountNavigator.navigateToLogin(context);
            Toaster.toast("请先登录");
        }
        return isLogin;
    }

    /**
     * Each getter returns an empty string when its key is absent, for example after logout.
     */
    public String getUid() {
        return getUserPrefs().getString("uid", "");
    }

    public String getToken() {
        return getUserPrefs().getString("token", "");
    }

    public String getNickname() {
        return getUserPrefs().getString("nickname", "");
    }

    public String getUserImg() {
        return getUserPrefs().getString("user_img", "");
    }

    /**
     * Cached on the first call with the context held then. A later setContext does not change the
     * cached handle.
     */
    public SharedPreferences getUserPrefs() {
        if (userPrefs == null) {
            userPrefs = PreferenceUtils.getPreferences(context, "userinfo");
        }
        return userPrefs;
    }

    public void saveUserInfo(Map<String, Object> userInfo) {
        String uid = StringUtils.toSafeString(userInfo.get("uid"));
        String token = StringUtils.toSafeString(userInfo.get("token"));
        String nickname = StringUtils.toSafeString(userInfo.get("nickname"));
        String phone = StringUtils.toSafeString(userInfo.get("phone"));
        String userImg = StringUtils.toSafeString(userInfo.get("user_img"));
        // commit writes synchronously, so the values are stored before the method returns and
        // checkLogin sees the new token at once.
        PreferenceUtils.getPreferences(context, "userinfo")
                .edit()
                .putString("uid", uid)
                .putString("token", token)
                .putString("nickname", nickname)
                .putString("phone", phone)
                .putString("user_img", userImg)
                .commit();
    }

    public void logout(boolean logoutServer) {
        // Clears every key in the file, not only the five saveUserInfo writes. It navigates to
        // login only when logoutServer is true.
        PreferenceUtils.getPreferences(context, "userinfo").edit().clear().commit();
        if (logoutServer) {
            AccountNavigator.navigateToLogin(context);
        }
    }

    /**
     * Posts type sign_in to user.getPoint, and the caller's handler receives the result.
     */
    public void signIn(DataHandleCallback handler) {
        String url = ApiUrls.getUrl(context, "/api/?method=user.getPoint");
        Map<String, String> params = new HashMap<>();
        params.put("type", "sign_in");
        ApiClient.post(url, params, handler);
    }

    /**
     * Posts to the same endpoint with type share. The result goes to an EmptyCallback, so callers
     * get no success or failure signal.
     */
    public void claimShareReward() {
        String url = ApiUrls.getUrl(context, "/api/?method=user.getPoint");
        Map<String, String> params = new HashMap<>();
        params.put("type", "share");

        ApiClient.post(url, params, new EmptyCallback(this));
    }

}
