/*
 * Shows the book and the user's balance, builds one radio button per entry in AMOUNTS, and on a
 * send tap posts the chosen amount to /reward/send with the book id and the "from" extra. The
 * loading indicator is shown before the post and hidden in onFinish whatever the outcome. On
 * success it posts a DetailRefreshEvent through EventBus, asks AccountManager to refresh the user
 * info and closes the screen.
 */
package com.prirenix.app000005.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.DetailRefreshEvent;
import com.prirenix.app000005.reward.model.RewardRecord;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Rewards a book with book coins (extras novelName, novelId, novelAuthor, from): one of a few
 * amounts, sent to the server, which takes it from the user's balance or refuses when the balance
 * is short. After a reward the detail page reloads its ranking and the user's balance is fetched.
 */
public class ChooseRewardMoneyActivity extends BaseActivity {
    /**
     * Index i backs the radio button with id i + 1, so reordering this array changes which amount
     * each button sends.
     */
    static final int[] AMOUNTS = {100, 500, 1000, 5000};

    private RadioGroup amountGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_reward_money);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText(R.string.reward_title);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.reward_novel_text_view)).setText(
                getIntent().getStringExtra("novelName") + " · " + getIntent().getStringExtra("novelAuthor"));
        ((TextView) findViewById(R.id.reward_balance_text_view)).setText(
                "余额：" + AccountManager.getInstance().getUserInfo().balance + "书豆");
        amountGroup = findViewById(R.id.reward_amount_group);
        for (int i = 0; i < AMOUNTS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 so the send handler can turn a checked id back into an index by
            // subtracting one; e.g. id 3 sends AMOUNTS[2] = 1000.
            button.setId(i + 1);
            button.setText(AMOUNTS[i] + "书豆");
            amountGroup.addView(button);
        }
        // Preselects the first amount, 100, so a checked id always exists and the subtraction in
        // the send handler never gives -2.
        amountGroup.check(1);
        findViewById(R.id.reward_send_button).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                send(AMOUNTS[amountGroup.getCheckedRadioButtonId() - 1]);
            }
        });
    }

    private void send(int amount) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", getIntent().getStringExtra("novelId"));
        params.put("amount", String.valueOf(amount));
        // A missing "from" extra is sent as 0.
        params.put("from", String.valueOf(getIntent().getIntExtra("from", 0)));
        showLoading();
        // Only onSuccess and onFinish are overridden, so a refused reward gets whatever the
        // callback base does and the screen stays open.
        new ConnInfoApi("/reward/send").post(params, new ResponseCallback<RewardRecord>() {
            @Override
            public void onSuccess(RewardRecord data) {
                ToastUtils.show(getString(R.string.reward_done));
                // The balance is fetched again rather than reduced here, because the deduction is
                // made by the server.
                EventBus.getDefault().post(new DetailRefreshEvent());
                AccountManager.getInstance().refreshUserInfo();
                finish();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}
