/*
 * Wraps the Umeng social SDK to share to and log in with WEIXIN and QQ, and stores the returned
 * profile in shared preferences. One lazily created instance is registered on the default
 * EventBus, so a ShareSuccessEvent can reach the listener saved by shareLinkWithDisplay. Link
 * shares only pass their fields to ShareActivity as Intent extras, while image shares open the
 * SDK's own share board. initSdk must run before any login or logout call, because it assigns
 * shareApi. Login results are written under platform-prefixed keys, and login_type records which
 * platform logout later revokes.
 */
package com.prirenix.app000005.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class ShareHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process; nothing in this
     * class resets it.
     */
    private static ShareHelper instance = null;
    /**
     * In this class it is assigned only by initSdk, so loginWeixin, loginQQ and logout dereference
     * it and need initSdk to have run first.
     */
    public UMShareAPI shareApi;
    /**
     * Holds the listener from the latest shareLinkWithDisplay call. shareLinkWithCallback clears
     * it and a success event consumes it, so it fires at most once per display share.
     */
    private ShareResultListener displayListener;

    /**
     * Registration happens only in the branch that builds the instance, so the object is
     * subscribed to the default EventBus exactly once, however often this is called.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /**
     * Delegates with a null callback URL, which ShareActivity receives as the CALLBACK_URL extra.
     */
    public void shareLink(Activity context, String title, String content, String url, String imgurl) {
        shareLinkWithCallback(context, title, content, url, imgurl, null);
    }

    public void shareLinkWithCallback(Activity context, String title, String content, String url, String imgurl, String callback_url) {
        // Clearing the field keeps a success from this share from reaching a listener left by an
        // earlier display share.
        displayListener = null;
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("CONTENT", content);
        intent.putExtra("URL", url);
        intent.putExtra("IMGURL", imgurl);
        intent.putExtra("CALLBACK_URL", callback_url);
        context.startActivity(intent);
    }

    /**
     * The extras match shareLinkWithCallback except that no CALLBACK_URL is put. The listener
     * waits in displayListener until a ShareSuccessEvent arrives.
     */
    public void shareLinkWithDisplay(Activity context, String title, String content, String url, String imgurl, ShareResultListener listener, SHARE_MEDIA ... displayItems) {
        displayListener = listener;
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("CONTENT", content);
        intent.putExtra("URL", url);
        intent.putExtra("IMGURL", imgurl);
        context.startActivity(intent);
    }

    /** A share the sheet reports as done reaches the listener of the display share that opened it. */
    public void onEventMainThread(ShareSuccessEvent event) {
        if (displayListener != null) {
            displayListener.onShareSuccess();
            // Cleared after one call, so a later success event from an unrelated share does
            // nothing here.
            displayListener = null;
        }
    }

    /**
     * Outcome callbacks for shares. Image shares call all three from the SDK callback, while
     * display shares in this class only ever get onShareSuccess.
     */
    public interface ShareResultListener {
        void onShareSuccess();

        void onShareError();

        void onCancel();
    }

    public void shareImage(Activity context, String imgUrl) {
        shareImageWithListener(context, imgUrl, null);
    }

    /**
     * Sets the WEIXIN share credentials first because the WEIXIN platform config is global and
     * loginWeixin overwrites it with its login credentials. It then opens a board limited to
     * WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA, with the image attached.
     */
    public void shareImageWithListener(final Activity context, String imgUrl, final ShareResultListener listener) {
        ShareHelper.getInstance().configWeixin("YOUR_WEIXIN_SHARE_APP_ID", "YOUR_WEIXIN_SHARE_APP_SECRET");

        UMImage image = new UMImage(context, imgUrl);
        // The image serves as its own thumbnail.
        image.setThumb(image);

        ShareAction shareAction = new ShareAction(context);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // The success toast is shown whether or not a listener was passed.
                        ToastUtils.show("分享成功");
                        if (listener != null) {
                            listener.onShareSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // error code 2008: the target app is not installed
                        if (throwable.getMessage().contains("错误码：2008")) {
                            // For example, code 2008 from QZONE shows the QQ message, while 2008
                            // from SINA matches neither branch and shows no toast at all.
                            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                ToastUtils.show("需安装微信后再分享");
                            } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                                ToastUtils.show("需安装QQ后再分享");
                            }
                        } else {
                            ToastUtils.show("分享失败");
                        }
                        // Called for every error, including the not-installed case that already
                        // showed its own toast.
                        if (listener != null) {
                            listener.onShareError();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        // A cancel shows no toast; only the listener hears about it.
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        shareAction.open();
    }

    /**
     * Must run once before logins and logout. It turns off the SDK's isUmengWx flag and registers
     * the SINA and QQ keys, while WEIXIN is set per call by configWeixin.
     */
    public void initSdk() {
        shareApi = UMShareAPI.get(Application.getInstance());

        Config.isUmengWx = false;

        configPlatforms();
    }

    private void configPlatforms() {
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Called right before each WEIXIN share or login, so the credentials in effect are those of
     * the most recent caller.
     */
    private void configWeixin(String wxid, String secret) {
        PlatformConfig.setWeixin(wxid, secret);
    }

    public interface LoginListener{
        void onLoginSuccess();
        void onLoginFailure();
    }

    public interface LogoutListener{
        void onLogoutSuccess();
    }

    /**
     * Requests the user's WEIXIN profile through the SDK. The fields come back in onComplete's map
     * and are saved one by one.
     */
    public void loginWeixin(final Activity mContext, final LoginListener listener) {
        configWeixin("YOUR_WEIXIN_LOGIN_APP_ID", "YOUR_WEIXIN_LOGIN_APP_SECRET");
        shareApi.getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Loading UI is shown only for BaseActivity hosts, and each terminal callback
                // below dismisses it under the same check.
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity)mContext).showLoading();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> info) {
                // Written before the null check, so login_type becomes weixin even when the map is
                // null and failure is reported.
                savePref(mContext, "login_type", "weixin");
                if (info != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    // Key names are logged as one line each, to show which fields the SDK
                    // returned.
                    for (String key : keys) {
                        // only key names are logged, values may hold tokens
                        sb.append(key + "\r\n");
                    }
                    Log.i("Login", sb.toString());
                    savePref(mContext, "weixin_openid", info.get("openid"));
                    savePref(mContext, "weixin_unionid", info.get("unionid"));
                    savePref(mContext, "weixin_nickname", info.get("screen_name"));
                    // Concatenating with "" turns a missing gender into the text null rather than
                    // a null value.
                    savePref(mContext, "weixin_sex", info.get("gender") + "");
                    savePref(mContext, "weixin_headimgurl", info.get("profile_image_url"));
                    savePref(mContext, "weixin_city", info.get("city"));
                    savePref(mContext, "weixin_province", info.get("province"));
                    savePref(mContext, "weixin_access_token", info.get("access_token"));
                    savePref(mContext, "weixin_refresh_token", info.get("refresh_token"));

                    if (listener != null) {
                        listener.onLoginSuccess();
                    }
                } else {
                    Log.e("Login", "发生错误：info == null");
                    if (listener != null) {
                        listener.onLoginFailure();
                    }
                }
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity)mContext).dismissLoading();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                // Only the action code is logged here; the throwable's trace is printed separately
                // below.
                Log.e("Login", "发生错误：" + action);
                if (listener != null) {
                    listener.onLoginFailure();
                }
                throwable.printStackTrace();
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity)mContext).dismissLoading();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                if (listener != null) {
                    listener.onLoginFailure();
                }
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity)mContext).dismissLoading();
                }
            }
        });
    }

    /**
     * If the SDK already holds a QQ authorization, the OAuth step is skipped and the profile is
     * fetched directly. Otherwise doOauthVerify runs first, and fetchQQInfo follows only on
     * completion.
     */
    public void loginQQ(final Activity mContext, final LoginListener listener) {
        if (shareApi.isAuthorize(mContext, SHARE_MEDIA.QQ)) {
            fetchQQInfo(mContext, listener);
        } else {
            shareApi.doOauthVerify(mContext, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity)mContext).showLoading();
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                    ToastUtils.showDebug("授权完成");
                    // The profile request starts before this loading view is dismissed, and
                    // fetchQQInfo reports success or failure through the same listener.
                    fetchQQInfo(mContext, listener);
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity)mContext).dismissLoading();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                    ToastUtils.show("授权错误");
                    // Error and cancel both end in onLoginFailure, so callers cannot tell them
                    // apart.
                    if (listener != null) {
                        listener.onLoginFailure();
                    }
                    throwable.printStackTrace();
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity)mContext).dismissLoading();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {
                    ToastUtils.showDebug("授权取消");
                    if (listener != null) {
                        listener.onLoginFailure();
                    }
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity)mContext).dismissLoading();
                    }
                }
            });
        }
    }

    /**
     * Fetches the QQ profile once authorization exists, saves it under qq_ keys, then reports to
     * the listener.
     */
    private void fetchQQInfo(final Activity mContext, final LoginListener listener) {
        ToastUtils.showDebug("获取平台数据开始...");

        shareApi.getPlatformInfo(mContext, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity)mContext).showLoading();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> info) {
                // As with WEIXIN, login_type is set before the map is checked.
                savePref(mContext, "login_type", "qq");
                if (info != null) {
                    savePref(mContext, "qq_openid", info.get("openid"));
                    savePref(mContext, "qq_screen_name", info.get("screen_name"));
                    savePref(mContext, "qq_gender", info.get("gender") + "");
                    savePref(mContext, "qq_profile_image_url", info.get("profile_image_url"));
                    // For example, if the map has no city entry, info.get returns null and the
                    // stored value is the four-letter text null, whereas openid and screen_name
                    // are stored as raw values.
                    savePref(mContext, "qq_city", info.get("city") + "");
                    savePref(mContext, "qq_province", info.get("province") + "");
                    savePref(mContext, "qq_access_token", info.get("access_token"));
                    // An empty value is stored rather than a map entry, replacing whatever an
                    // earlier login left under this key.
                    savePref(mContext, "qq_refresh_token", "");

                    if (listener != null) {
                        listener.onLoginSuccess();
                    }
                } else {
                    Log.e("Login", "发生错误：" + action);
                    if (listener != null) {
                        listener.onLoginFailure();
                    }
                }
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity)mContext).dismissLoading();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                Log.e("Login", "发生错误：" + action);
                if (listener != null) {
                    listener.onLoginFailure();
                }
                throwable.printStackTrace();
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity)mContext).dismissLoading();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                if (listener != null) {
                    listener.onLoginFailure();
                }
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity)mContext).dismissLoading();
                }
            }
        });
    }

    /**
     * Revokes the SDK authorization for the platform named by login_type. The stored profile
     * preferences are left in place.
     */
    public void logout(final Activity mContext, final LogoutListener listener) {
        String platform = getPref(mContext, "login_type");
        // Defaults to WEIXIN, so any stored value other than qq, including a key that was never
        // saved, revokes WEIXIN.
        SHARE_MEDIA mediatype = SHARE_MEDIA.WEIXIN;
        if ("weixin".equals(platform)) {
            mediatype = SHARE_MEDIA.WEIXIN;
        } else if ("qq".equals(platform)) {
            mediatype = SHARE_MEDIA.QQ;
        }

        shareApi.deleteOauth(mContext, mediatype, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                // The listener hears only about completion; errors are just printed and a cancel
                // does nothing.
                if (listener != null) {
                    listener.onLogoutSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {

            }
        });
    }

    /**
     * Every key shares the private preference file named pref. apply writes to disk
     * asynchronously, but getPref sees the value in memory at once.
     */
    public void savePref(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns the empty string when the key was never saved, which logout treats like WEIXIN.
     */
    public String getPref(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Passes a fixed package name to isPackageInstalled; the next two methods do the same for
     * their own packages.
     */
    public static boolean isWeixinInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isAlipayInstalled(Context context) {
        return isPackageInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return true;
    }
}
