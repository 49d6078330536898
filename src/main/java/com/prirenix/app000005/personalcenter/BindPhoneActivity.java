/*
 * Collects a phone number and password, posts them to /user/bind_phone, and on success starts a
 * reload of the user info through AccountManager before closing. All the work happens in the bind
 * button's click handler, which checks the fields first and sends nothing when either is empty.
 * The title bar's left button only closes the screen.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone number and password to the account (/user/bind_phone), so it can sign in by
 * phone; the user info is reloaded afterwards.
 */
public class BindPhoneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("绑定手机");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Declared final so the anonymous click listener can read them; their text is read at
        // click time, not when the screen is created.
        final EditText phone = findViewById(R.id.et_bind_phone);
        final EditText password = findViewById(R.id.et_bind_password);
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty counts null and zero length alike, so a phone of only spaces
                // passes this check and is then sent as an empty string after the trim below.
                if (TextUtils.isEmpty(phone.getText()) || TextUtils.isEmpty(password.getText())) {
                    ToastUtils.show("请输入手机号和密码");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // Only the phone is trimmed; the password is sent exactly as typed, with any
                // leading or trailing spaces kept.
                params.put("phone", phone.getText().toString().trim());
                params.put("password", password.getText().toString());
                // Only onSuccess is overridden, so nothing here runs on failure and the screen
                // stays open.
                new ConnInfoApi("/user/bind_phone").post(params, new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        ToastUtils.show("绑定成功");
                        // The refresh is started and not waited for; the screen closes straight
                        // after.
                        AccountManager.getInstance().refreshUserInfo();
                        finish();
                    }
                });
            }
        });
    }
}
