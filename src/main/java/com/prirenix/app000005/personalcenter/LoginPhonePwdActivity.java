/*
 * Checks both fields, shows a loading indicator and hands the credentials to
 * AccountManager.loginByPhone; the Runnable given there only hides the indicator. The screen
 * closes not in that callback but when a LoginEvent arrives on the EventBus. That is why it
 * registers in onCreate and unregisters in onDestroy, and any LoginEvent posted while it is alive
 * closes it.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.bean.LoginEvent;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * Signs in with a phone number and password; closes once signed in. A refusal shows the
 * server's message.
 */
public class LoginPhonePwdActivity extends BaseActivity {
    /**
     * Kept as fields because login() reads them outside onCreate.
     */
    private EditText phone;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone_pwd);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("手机号登录");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone = findViewById(R.id.et_login_phone);
        password = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        EventBus.getDefault().register(this);
    }

    private void login() {
        // The phone is trimmed before the empty check, so only spaces counts as empty; the
        // password is not trimmed.
        String phoneText = phone.getText().toString().trim();
        String passwordText = password.getText().toString();
        if (TextUtils.isEmpty(phoneText) || TextUtils.isEmpty(passwordText)) {
            ToastUtils.show("请输入手机号和密码");
            return;
        }
        showLoading();
        // The Runnable only hides the loading indicator; it does not tell success from failure.
        AccountManager.getInstance().loginByPhone(phoneText, passwordText, new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    /**
     * EventBus finds this method by its onEventMainThread name and calls it on the main thread;
     * the event's content is not read.
     */
    public void onEventMainThread(LoginEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity and drops EventBus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
}
