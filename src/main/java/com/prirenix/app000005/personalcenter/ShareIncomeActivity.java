/*
 * Shows total and today's earnings from the cached UserInfo, each label followed by the amount and
 * earnings_unit, and opens ShareInviteActivity from the invite records link. The numbers are read
 * once in onCreate, so they reflect whatever AccountManager held when the screen opened.
 */
package com.prirenix.app000005.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * What sharing has earned (total and today), with the invite records behind it.
 */
public class ShareIncomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_income);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("分享收益");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserInfo info = AccountManager.getInstance().getUserInfo();
        ((TextView) findViewById(R.id.tv_income_total)).setText("总收益:" + info.total_earnings + info.earnings_unit);
        ((TextView) findViewById(R.id.tv_income_today)).setText("今日收益:" + info.today_earnings + info.earnings_unit);
        findViewById(R.id.tv_invite_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with a plain Intent that carries no extras.
                startActivity(new Intent(ShareIncomeActivity.this, ShareInviteActivity.class));
            }
        });
    }
}
