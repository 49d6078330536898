/*
 * Hosts two message lists in message_content and switches between them with showTab. On first use
 * it adds a tab's fragment under the tag "msg0" or "msg1"; after that it only shows or hides.
 * currentTab remembers the visible tab, so repeat taps on it do nothing. Both tab labels and the
 * back button share one onClick, which maps the interaction tab to 1 and anything else to 0.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * The messages screen: a system messages tab and an interaction messages tab, each with its own
 * feed. The int extra "tab" picks the tab shown first (0 system, 1 interaction).
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_TAB = "tab";
    /**
     * The index in this array is the tab number, 0 system and 1 interaction; showTab's loop relies
     * on this order.
     */
    private final int[] tabIds = {R.id.tv_tab_system, R.id.tv_tab_act};
    /**
     * -1 means no tab yet, so the first showTab call always goes ahead.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("消息");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Any value other than 1, a missing extra included, opens tab 0.
        showTab(getIntent().getIntExtra(EXTRA_TAB, 0) == 1 ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_bar_left_button) {
            finish();
        } else {
            showTab(v.getId() == R.id.tv_tab_act ? 1 : 0);
        }
    }

    /** Shows the tab's list, keeping the lists already made. */
    public void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            // Looking up by tag also finds fragments restored after recreation, so they are reused
            // instead of added twice.
            Fragment f = fm.findFragmentByTag("msg" + i);
            if (i == tab) {
                if (f == null) {
                    // Index 0 gets SystemMessageMessageFragment and index 1
                    // SystemMessageActFragment; the tag is what later lookups match.
                    ft.add(R.id.message_content, i == 0 ? new SystemMessageMessageFragment() : new SystemMessageActFragment(), "msg" + i);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
            // The labels' selected state is set in the same loop, so exactly one label is
            // selected.
            findViewById(tabIds[i]).setSelected(i == tab);
        }
        // Applied at once and does not throw if the state was already saved, though the change may
        // then not be kept.
        ft.commitNowAllowingStateLoss();
        // Set only after the commit, so the guard above matches what is shown.
        currentTab = tab;
    }
}
