/*
 * Shows balance and bond from AccountManager's cached UserInfo and routes taps on the charge
 * button and the two record rows. Each onResume draws the cached values at once, then asks for a
 * refresh. When an AccountObtainEvent arrives on the main thread, the same showAccount redraws
 * with the new values. One onClick handles every view, with finish as the fallback.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.account.event.AccountObtainEvent;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;

import de.greenrobot.event.EventBus;

/**
 * My account: the book beans and coupons held, the charge page, and the records of each.
 */
public class MineAccountActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("我的账户");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        findViewById(R.id.btn_account_recharge).setOnClickListener(this);
        findViewById(R.id.rl_account_dou_records).setOnClickListener(this);
        findViewById(R.id.rl_account_quan_records).setOnClickListener(this);
        // Stays registered for the activity's whole life, so a refresh that completes while paused
        // still updates the views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing before the refresh shows the last known values instead of blanks while waiting.
        showAccount();
        AccountManager.getInstance().refreshUserInfo();
    }

    private void showAccount() {
        // Expects getUserInfo to return an object; balance and bond are shown as plain numbers
        // through String.valueOf.
        UserInfo info = AccountManager.getInstance().getUserInfo();
        ((TextView) findViewById(R.id.tv_account_balance)).setText(String.valueOf(info.balance));
        ((TextView) findViewById(R.id.tv_account_bond)).setText(String.valueOf(info.bond));
    }

    public void onEventMainThread(AccountObtainEvent event) {
        showAccount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_account_recharge) {
            AccountManager.getInstance().openRecharge(this);
        } else if (id == R.id.rl_account_dou_records || id == R.id.rl_account_quan_records) {
            Bundle bundle = new Bundle();
            bundle.putInt("pos", id == R.id.rl_account_quan_records ? 1 : 0);
            ActivityUtils.startActivity(this, MineAccountFinancialRecordActivity.class, bundle);
        } else {
            // The only other view given this listener is the title bar's left button.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
