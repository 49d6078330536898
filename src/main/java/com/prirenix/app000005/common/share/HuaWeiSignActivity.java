/*
 * Runs a Huawei account sign-in and turns a successful result into an app login. onCreate builds a
 * HuaweiApiClient with the sign-in API and connects, and onConnected then calls signIn, whose
 * asynchronous result goes to SignInResultCallback. Status codes that need the user to act launch
 * the intent carried by the result, and onActivityResult picks the flow up again: it retries
 * signIn, parses an authorization result, or reconnects after a resolved connection error. The
 * flow ends either in loginWithHuaweiAccount or in onSignInFailed, and both finish the activity.
 */
package com.prirenix.app000005.common.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.utils.ToastUtils;

/**
 * The activity registers itself as the client's connection callbacks and failure listener, so
 * client events arrive in onConnected, onConnectionSuspended and onConnectionFailed.
 */
public class HuaWeiSignActivity extends Activity implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    public static final String LOG_TAG = "HuaWeiSignActivity";
    private HuaweiApiClient apiClient;//获取华为帐号TOKEN的核心类
    /**
     * These request codes and REQUEST_RESOLVE_ERROR must stay distinct, because onActivityResult
     * tells the launched screens apart only by them.
     */
    private static final int REQUEST_SIGN_IN = 1002;//用户未登录请求码
    private static final int REQUEST_AUTHORIZE = 1003;//未授权应用授权请求码
    private static final int REQUEST_SIGN_IN_AGAIN = 1005;  // 重新登录
    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建登录请求选项
        HuaweiIdSignInOptions signInOptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
        //调用HuaweiApiClient的构造方法，创建一个HuaweiApiClient类的实例
        apiClient = new HuaweiApiClient.Builder(this)
                .addApi(HuaweiId.SIGN_IN_API, signInOptions)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // connect is asynchronous, so sign-in does not start here but in onConnected once the
        // connection is up.
        apiClient.connect();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the connect in onCreate, so the client is released when the activity goes
        // away.
        apiClient.disconnect();
    }
    /**HuaweiApiClient连接成功后回调的方法*/
    @Override
    public void onConnected() {
        Log.i(LOG_TAG, "HuaweiApiClient 连接成功");
        signIn();
    }

    /**HuaweiApiClient连接断开后回调的方法*/
    @Override
    public void onConnectionSuspended(int cause) {
        //activity未在结束时重新连接
        if (!isFinishing()) {
            // A reconnect that succeeds fires onConnected again, and that restarts signIn.
            apiClient.connect();
        }
        Log.i(LOG_TAG, "HuaweiApiClient 连接断开");
    }

    /**尝试解决连接失败错误的flag*/
    private boolean resolvingError = false;

    /**连接失败错误的返回码*/
    private static final int REQUEST_RESOLVE_ERROR = 1000;

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(LOG_TAG, "HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
        // resolvingError is set once and never reset, so each activity instance tries to resolve a
        // connection error at most once; a second failure goes straight to onSignInFailed.
        if (resolvingError) {
            onSignInFailed();
        } else if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
            Log.e("hmssdk", "onConnectionFailed");
            resolvingError = true;
            // This shows the platform's resolution UI, and its outcome returns to onActivityResult
            // under REQUEST_RESOLVE_ERROR.
            HuaweiApiAvailability.getInstance().resolveError(this, result.getErrorCode(),
                    REQUEST_RESOLVE_ERROR);
        } else {
            onSignInFailed();
        }
    }


    private void signIn() {
        //判断HuaweiApiClient是否已连接
        if (!apiClient.isConnected()) {
            Log.i(LOG_TAG, "登录帐号失败，原因：HuaweiApiClient未连接");
            apiClient.connect();
        }
        else {
            // The request is asynchronous; its outcome reaches handleSignInResult through the
            // callback.
            PendingResult<SignInResult> signInResult = HuaweiId.HuaweiIdApi.signIn(apiClient);
            signInResult.setResultCallback(new SignInResultCallback());
        }
    }

    // 用户登录
    private class SignInResultCallback implements ResultCallback<SignInResult> {
        @Override
        public void onResult(SignInResult result) {
            handleSignInResult(result);
        }
        // 如果登录失败，result.status.statusCode为错误码
        public void handleSignInResult(SignInResult result) {
            // On success the account data goes straight to the app login, with no further screens.
            if (result.isSuccess()) {
                // 登录成功，result.getSignInHuaweiId()获取全部参数
                SignInHuaweiId signInHuaweiId = result.getSignInHuaweiId();
                Log.i(LOG_TAG, "登录成功");
                loginWithHuaweiAccount(signInHuaweiId);
            }
            else {
                if (result.getStatus().getStatusCode() == 2001) {
                    Log.i(LOG_TAG, "帐号未登录");
                    // 用户未登录，弹出SignIn界面，需要登录华为帐号
                    Intent intent = result.getData();
                    if (intent != null) {
                        startActivityForResult(intent, REQUEST_SIGN_IN);
                    } else {
                        onSignInFailed();
                    }
                }
                else if (result.getStatus().getStatusCode() == 2002) {
                    Log.i(LOG_TAG, "帐号已登录，需要用户授权");
                    // 需要用户授权，弹出授权界面
                    Intent intent = result.getData();
                    if (intent != null) {
                        startActivityForResult(intent, REQUEST_AUTHORIZE);
                    } else {
                        onSignInFailed();
                    }
                }
                else if (result.getStatus().getStatusCode() == 2004) {
                    // The screen is launched under REQUEST_SIGN_IN_AGAIN, and on RESULT_OK
                    // onActivityResult runs the whole signIn flow again.
                    final Intent intent = result.getData();
                    if (intent != null) {
                        startActivityForResult(intent, REQUEST_SIGN_IN_AGAIN);
                    } else {
                        onSignInFailed();
                    }
                }
                else if (result.getStatus().getStatusCode() == 2005) {
                    // Code 2005 and any other unlisted status end the flow the same way.
                    onSignInFailed();
                }
                else {
                    onSignInFailed();
                }
            }
        }
    }

    /** 登录结束，获取授权和登录的结果 */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_IN) {
            if (resultCode == RESULT_OK) {
                Log.i(LOG_TAG, "用户登录 成功");
                // The earlier result was a failure, so the sign-in request is sent again now that
                // the user has signed in.
                signIn(); // 登录成功
            } else {
                Log.i(LOG_TAG, "用户登录失败或者未登录");
                onSignInFailed();
            }
        } else if (requestCode == REQUEST_AUTHORIZE) {
            // 应用程序对应的登录授权
            if (resultCode == RESULT_OK) {
                Log.i(LOG_TAG, "用户已经授权"); // 调用getSignInResultFromIntent方法对返回的intent进行解析，获取用户登录帐号信息
                // After authorization the account is read from the returned intent instead of
                // calling signIn again.
                SignInResult result = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    Log.i(LOG_TAG, "用户授权成功，直接返回帐号信息");
                    SignInHuaweiId signInHuaweiId = result.getSignInHuaweiId();
                    loginWithHuaweiAccount(signInHuaweiId);
                }
                else {
                    Log.i(LOG_TAG, "授权失败 失败原因:" + result.getStatus().toString());
                    onSignInFailed();
                }
            }
            else {
                Log.i(LOG_TAG, "用户未授权"); // 用户拒绝应用授权
                onSignInFailed();
            }
        } else if (requestCode == REQUEST_SIGN_IN_AGAIN) {
            // 重新登录成功后，重新走一遍登录流程
            if (resultCode == RESULT_OK) {
                signIn();
            } else {
                onSignInFailed();
            }
        } else if (requestCode == REQUEST_RESOLVE_ERROR && resultCode == RESULT_OK) {
            // The connection error was resolved: connect again, and sign in once connected.
            apiClient.connect();
        } else {
            // Any other request code, or an unresolved connection error, ends the flow as failed.
            onSignInFailed();
        }
    }

    /**
     * Passes the access token, photo URL, the "huawei" tag, display name, open id and two empty
     * strings to loginByThirdParty, then finishes as soon as that call returns.
     */
    public void loginWithHuaweiAccount(SignInHuaweiId huaweiId) {
        AccountManager.getInstance().loginByThirdParty(this, huaweiId.getAccessToken(), huaweiId.getPhotoUrl(), "huawei", huaweiId.getDisplayName(), huaweiId.getOpenId(), "", "");
        finish();
    }

    /**
     * Every failure branch ends here, so the user always sees the toast before the activity
     * closes.
     */
    public void onSignInFailed() {
        ToastUtils.show("登录失败");
        finish();
    }
}
