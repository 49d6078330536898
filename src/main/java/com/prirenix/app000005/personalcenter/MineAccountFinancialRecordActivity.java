/*
 * Reads the "pos" extra only to pick the title text, then hosts one ChargeListFragment in
 * record_content whatever pos is.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * The account records screen: the charge records, each showing the beans and coupons it
 * brought. The int extra "pos" tells which entry opened it (0 book beans, 1 book coupons) and
 * names the title.
 */
public class MineAccountFinancialRecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_record);
        // A missing extra defaults to 0, which gives the bean title.
        int pos = getIntent().getIntExtra("pos", 0);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText(pos == 1 ? "书券记录" : "书豆记录");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the old fragment, so adding only when
        // none is found avoids two stacked lists; commitNow applies the add at once.
        if (getSupportFragmentManager().findFragmentById(R.id.record_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.record_content, new ChargeListFragment()).commitNow();
        }
    }
}
