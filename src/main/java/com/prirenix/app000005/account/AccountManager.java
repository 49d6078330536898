/*
 * Keeps the account in SpUtils under three keys: the user id, the token and the user info as JSON.
 * Every read goes to storage rather than to fields. The login paths post to the server and hand
 * the answer to LoginCallback, which stores the id and token, then the info, then posts
 * LoginEvent. saveUserInfo posts AccountObtainEvent and ReddotEvent each time the info is written.
 * Several public methods are alternate names that only forward to another one.
 */
package com.prirenix.app000005.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.account.bean.LoginEvent;
import com.prirenix.app000005.account.bean.LogoutEvent;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.account.event.AccountObtainEvent;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.bean.ReddotEvent;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.share.HuaWeiSignActivity;
import com.prirenix.app000005.common.utils.SpUtils;
import com.prirenix.app000005.personalcenter.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * The signed-in account: its user id, token and user info, kept across restarts; signing in
 * by phone or a third-party account, signing out, the login screen and the charge page.
 */
public class AccountManager {
    private static final String KEY_UID = "account_uid";
    private static final String KEY_TOKEN = "account_token";
    private static final String KEY_USER_INFO = "account_user_info";
    /**
     * Eagerly created single instance; it holds no fields of its own, since all state lives in
     * SpUtils.
     */
    private static final AccountManager INSTANCE = new AccountManager();

    /** What the login paths answer: the account and its user info. */
    public static class LoginData {
        public String uid;
        public String token;
        public UserInfo user;
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** The user id, "" when nobody is signed in. */
    public String getUserId() {
        return SpUtils.getString(KEY_UID, "");
    }

    public String getUid() {
        return getUserId();
    }

    public String getToken() {
        return SpUtils.getString(KEY_TOKEN, "");
    }

    public boolean isLoggedIn() {
        // Both the id and the token must be non-empty; an id stored without a token counts as
        // signed out.
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** The kept user info; an empty one when nobody is signed in. */
    public UserInfo getUserInfo() {
        String json = SpUtils.getString(KEY_USER_INFO, "");
        // Parsed again on every call, so each caller gets its own object, and changing it stores
        // nothing until saveUserInfo. The result is never null: a missing key or a null parse
        // result gives a default UserInfo.
        UserInfo info = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfo.class);
        return info == null ? new UserInfo() : info;
    }

    public void saveUserInfo(UserInfo info) {
        SpUtils.putString(KEY_USER_INFO, JSON.toJSONString(info));
        // Posted after the JSON is written, so listeners that call getUserInfo in response read
        // the new info.
        EventBus.getDefault().post(new AccountObtainEvent());
        EventBus.getDefault().post(new ReddotEvent());
    }

    /** Signs in with a phone number and password; onFinish runs when the request has ended. */
    public void loginByPhone(String phone, String password, final Runnable onFinish) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        // LoginCallback stores the account on success; the onFinish override here only runs the
        // caller's Runnable, and a null Runnable is allowed.
        new ConnInfoApi("/user/login").post(params, new LoginCallback() {
            @Override
            public void onFinish() {
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
    }

    /** Signs in with the account a third-party sign-in (facebook, google, huawei) returned. */
    public void loginThirdParty(Activity activity, String accessToken, String iconUrl, String platform,
                                String name, String openId, String unionId, String email) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("openid", openId);
        params.put("access_token", accessToken);
        params.put("nickname", name);
        params.put("avatar", iconUrl);
        params.put("unionid", unionId);
        params.put("email", email);
        // No finish callback is passed, so callers learn of a successful sign-in only through
        // LoginEvent and AccountObtainEvent.
        new ConnInfoApi("/user/third_login").post(params, new LoginCallback());
    }

    public void loginByThirdParty(Activity activity, String accessToken, String iconUrl, String platform,
                                  String name, String openId, String unionId, String email) {
        loginThirdParty(activity, accessToken, iconUrl, platform, name, openId, unionId, email);
    }

    /** Starts the Huawei ID sign-in, which signs in through {@link #loginByThirdParty}. */
    public void loginHuawei(Activity activity) {
        activity.startActivity(new Intent(activity, HuaWeiSignActivity.class));
    }

    /** Opens the login screen. */
    public void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context such as the Application throws without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added for those contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startLogin(Context context) {
        openLogin(context);
    }

    public void login(Context context) {
        openLogin(context);
    }

    /** Forgets the account and its info. */
    public void logout() {
        // All three keys are removed before LogoutEvent is posted, so listeners already see
        // isLoggedIn() false and a default getUserInfo().
        SpUtils.remove(KEY_UID);
        SpUtils.remove(KEY_TOKEN);
        SpUtils.remove(KEY_USER_INFO);
        EventBus.getDefault().post(new LogoutEvent());
    }

    /** Reloads the signed-in user's info from the server and keeps it. */
    public void refreshUserInfo() {
        // Nothing to reload without a signed-in account; error and failure answers are ignored, so
        // the stored info stays as it was.
        if (!isLoggedIn()) {
            return;
        }
        final String uid = getUserId();
        new ConnInfoApi("/user/info").get(null, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // An answer that comes after a logout or another login belongs to no one now.
                if (uid.equals(getUserId())) {
                    saveUserInfo(data);
                }
            }

            @Override
            protected void onError(ErrorResult error) {
            }

            @Override
            protected void onFailure(FailureResult failure) {
            }
        });
    }

    public void refresh() {
        refreshUserInfo();
    }

    /** Opens the charge page: the web shell on CHARGE_URL, the pairs added to its query. */
    public void startCharge(Context context, Pair<?, ?>... params) {
        StringBuilder url = new StringBuilder(AppConstants.CHARGE_URL);
        for (Pair<?, ?> p : params) {
            // The first pair starts the query with '?' unless CHARGE_URL already has one, and
            // later pairs join with '&', keys and values URL-encoded; pairs (from, reader) and
            // (id, 7) on a URL without '?' append ?from=reader&id=7.
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(String.valueOf(p.first)))
                    .append('=').append(Uri.encode(String.valueOf(p.second)));
        }
        Intent intent = WebshellActivity.createIntent(context, url.toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openRecharge(Context context, Pair<?, ?>... params) {
        startCharge(context, params);
    }

    public void startRecharge(Activity activity) {
        // No pairs, so the charge URL opens unchanged.
        startCharge(activity);
    }

    /** A web page (charge, privileges) was closed: what it changed shows in the user's info. */
    public void onWebPageClosed() {
        refreshUserInfo();
    }

    /** Keeps the account a login path answered and tells the app. */
    private class LoginCallback extends ResponseCallback<LoginData> {
        @Override
        public void onSuccess(LoginData data) {
            // The id and token are stored before saveUserInfo posts AccountObtainEvent, so
            // listeners already see the account as signed in; LoginEvent comes last. A missing
            // user object is stored as a default UserInfo.
            SpUtils.putString(KEY_UID, data.uid);
            SpUtils.putString(KEY_TOKEN, data.token);
            saveUserInfo(data.user == null ? new UserInfo() : data.user);
            EventBus.getDefault().post(new LoginEvent());
        }
    }
}
