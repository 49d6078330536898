/*
 * Reads the cached UserInfo from AccountManager once in onCreate and shows total_earnings followed
 * by earnings_unit; nothing is fetched or refreshed here.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * The wallet: the money sharing has earned.
 */
public class ShareGetMoneyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_get_money);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("我的钱包");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Joined by string concatenation with no separator, e.g. a total of 12.5 with unit u reads
        // "12.5u".
        UserInfo info = AccountManager.getInstance().getUserInfo();
        ((TextView) findViewById(R.id.tv_wallet_money)).setText(info.total_earnings + info.earnings_unit);
    }
}
