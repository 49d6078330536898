/*
 * Shows the logout button only if AccountManager reports a signed-in user when the screen is
 * created; tapping it logs out and closes the screen.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * The settings screen: signing out, offered while signed in.
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("设置");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View logout = findViewById(R.id.btn_logout);
        // Checked once in onCreate; the visibility is not recomputed if the login state changes
        // while the screen is open.
        logout.setVisibility(AccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is requested first and the screen finishes straight after, without
                // waiting for any result.
                AccountManager.getInstance().logout();
                finish();
            }
        });
    }
}
