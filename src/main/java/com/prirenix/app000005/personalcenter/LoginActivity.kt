/*
 * Shows a login screen that offers Facebook, Google, a phone/password screen and, on one channel,
 * a Huawei option, and passes each provider's identity to AccountManager.loginThirdParty. Facebook
 * results come back through callbackManager, which onActivityResult must feed. The profile is then
 * read either at once or later through profileTracker, and onObtainProfile requests the email from
 * the Graph API before logging in. Google results arrive in onActivityResult under
 * REQUEST_CODE_GOOGLE_LOGIN. When a LoginEvent arrives while AccountManager reports a login, the
 * screen closes with RESULT_OK.
 */
package com.prirenix.app000005.personalcenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.prirenix.app000005.CommonParamsProvider
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.account.bean.LoginEvent
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.personalcenter.event.BackEvent
import de.greenrobot.event.EventBus
import java.util.Arrays

class LoginActivity : BaseActivity() {
    var googleSignInClient: GoogleSignInClient? = null

    /**
     * Identifies the Google sign-in result in onActivityResult, apart from the request codes the
     * Facebook SDK handles through callbackManager.
     */
    val REQUEST_CODE_GOOGLE_LOGIN = 100
    var callbackManager: CallbackManager? = null

    var profileTracker: ProfileTracker? = null

    /**
     * Holds the token from the latest Facebook success until onObtainProfile has used it once.
     */
    var accessToken: AccessToken? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_login)
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener {
            // The finish is delayed 200 ms, so BackEvent is posted while the activity is still
            // open.
            Handler().postDelayed({ finish() }, 200)
            EventBus.getDefault().post(BackEvent())
        }
        findViewById<TextView>(R.id.common_title_bar_title_text_view).setText("登录")
        // The Huawei option is only made visible here, and only when the channel equals "17".
        if (CommonParamsProvider.getChannel() == "17") {
            findViewById<View>(R.id.tv_third_login_huawei).setVisibility(View.VISIBLE)
        }
        // This button starts Facebook login and the next one starts Google sign-in, whatever their
        // ids say.
        findViewById<View>(R.id.btn_third_login_wechat).setOnClickListener {
            loginFacebook()
        }
        findViewById<View>(R.id.btn_third_login_qq).setOnClickListener {
            loginGoogle()
        }
        findViewById<View>(R.id.tv_third_login_to_phone).setOnClickListener {
            gotoPhoneLogin()
        }
        findViewById<View>(R.id.tv_third_login_huawei).setOnClickListener {
            loginHuaWei()
        }

        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult?) {
                if (loginResult != null) {
                    accessToken = loginResult.accessToken
                    // The current profile can still be null right after login. In that case
                    // nothing happens here, and the tracker's callback retries once the profile
                    // loads.
                    onObtainProfile(Profile.getCurrentProfile())
                }
            }
            override fun onCancel() {
            }
            override fun onError(e: FacebookException?) {
                ToastUtils.showToast("登录失败")
            }
        })

        // A ProfileTracker starts tracking when it is constructed, and onDestroy stops it.
        profileTracker = object : ProfileTracker() {
            override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile?) {
                onObtainProfile(currentProfile)
            }
        }

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        EventBus.getDefault().register(this)
    }

    private fun onObtainProfile(profile: Profile?) {
        if (accessToken != null && profile != null) {
            val userId = accessToken?.userId
            // The picture is requested at 100 dp in pixels, so a density of 3.0 gives 300 by 300.
            val iconurl = profile.getProfilePictureUri((100 * resources.displayMetrics.density).toInt(), (100 * resources.displayMetrics.density).toInt()).toString()
            val parameters = Bundle()
            parameters.putString("fields", "email")
            GraphRequest(accessToken, userId, parameters, HttpMethod.GET, object : GraphRequest.Callback {
                override fun onCompleted(response: GraphResponse?) {
                    // optString yields an empty string when the field is absent. Email is null
                    // only if the response or its JSON is null.
                    val email: String? = response?.jsonObject?.optString("email")
                    AccountManager.getInstance()
                        .loginThirdParty(this@LoginActivity, "", iconurl,  "facebook",profile.name, userId,"",email)
                }
            }).executeAsync()
            // The token is cleared as soon as the request is queued, so a later profile change
            // cannot start a second login with the same token.
            accessToken = null
        }
    }

    override fun isSingle(): Boolean {
        return true
    }

    fun loginHuaWei() {
        AccountManager.getInstance().loginHuawei(this)
    }

    fun loginFacebook(){
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"))
    }

    fun loginGoogle() {
        // The !! relies on onCreate having built the client.
        val signInIntent = googleSignInClient!!.signInIntent
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_LOGIN)
    }

    fun gotoPhoneLogin() {
        ActivityUtils.startActivity(this, LoginPhonePwdActivity::class.java)
    }

    /**
     * EventBus calls this on the main thread. Events that arrive while AccountManager reports no
     * login leave the screen open.
     */
    fun onEventMainThread(event: LoginEvent) {
        if (AccountManager.getInstance().isLogin()) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        profileTracker?.stopTracking()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is forwarded to callbackManager first so the Facebook callback fires. The
        // !! relies on onCreate.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GOOGLE_LOGIN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException on any failure, including a user cancel.
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    AccountManager.getInstance().loginThirdParty(this, "", account.photoUrl.toString(), "google",account.displayName, account.id, "",account.email)
                }
            } catch (e: ApiException) {
                // A cancel carries a different status, so it falls through to the general failure
                // toast.
                if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
                    ToastUtils.showToast("请先安装Google服务框架")
                } else {
                    ToastUtils.showToast("登录失败")
                }
            }
        }

    }
}
