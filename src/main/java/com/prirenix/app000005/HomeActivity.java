/*
 * Builds the home screen. A tap on a tab view shows the page at the same index in tabIds, and the
 * search entry opens SearchActivity. The first page shows at once while the function config loads,
 * and once it has loaded the launch guides go to GuideLauncher as one queue. Each page is a
 * fragment tagged "tab" plus its index; it is made on first show and afterwards only hidden and
 * shown, so it keeps its state while the activity lives.
 */
package com.prirenix.app000005;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.common.FunctionConfig;
import com.prirenix.app000005.common.guide.GuideLauncher;
import com.prirenix.app000005.common.guide.items.AutoCheckInGuide;
import com.prirenix.app000005.common.guide.items.GoodBookGuide;
import com.prirenix.app000005.common.guide.items.OldUserGuide;
import com.prirenix.app000005.common.guide.items.PrivacyNoticeGuide;
import com.prirenix.app000005.common.guide.items.ReadScheduleGuide;
import com.prirenix.app000005.common.guide.items.RequestAuthorizationGuide;
import com.prirenix.app000005.common.guide.items.UpdateGiftGuide;
import com.prirenix.app000005.common.push.IMPushClient;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.personalcenter.MineFragment;
import com.prirenix.app000005.search.SearchActivity;
import com.prirenix.app000005.essence.EssenceFragment;
import com.prirenix.app000005.find.fragment.FindFragment;

/**
 * The launcher screen: the home tabs (essence, find, mine) over a tab bar.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    public static final int TAB_ESSENCE = 0;
    public static final int TAB_FIND = 1;

    /** Whether the reader may show the book-coin dialog after a reading report. */
    public static boolean needShowBookCoinDialog = false;

    private final int[] tabIds = {R.id.tab_essence, R.id.tab_find, R.id.tab_mine};
    /**
     * -1 matches no tab, so the first showTab(TAB_ESSENCE) call in onCreate is never skipped as a
     * repeat.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.home_search_entry).setOnClickListener(this);
        showTab(TAB_ESSENCE);
        FunctionConfig.getInstance().load(new Runnable() {
            @Override
            public void run() {
                showGuides();
            }
        });
        IMPushClient.start(this);
    }

    /** The guide queue of a launch, once the function config is loaded; each item decides if it shows. */
    private void showGuides() {
        // The config callback can arrive after the screen was closed; no guide queue is started
        // from a finishing activity.
        if (isFinishing()) {
            return;
        }
        GuideLauncher.showQueue(this, new PrivacyNoticeGuide(), new RequestAuthorizationGuide(), new OldUserGuide(),
                new UpdateGiftGuide(), new AutoCheckInGuide(), new GoodBookGuide(), new ReadScheduleGuide());
    }

    /** The search entry shows the hint that a search with an empty box will search. */
    @Override
    public void onResume() {
        super.onResume();
        TextView searchEntry = findViewById(R.id.home_search_entry);
        // Read again on every resume because SearchActivity can change the static hint while it is
        // open over this screen.
        searchEntry.setText(TextUtils.isEmpty(SearchActivity.searchHint) ? getString(R.string.home_search_hint) : SearchActivity.searchHint);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_search_entry) {
            startActivity(new Intent(this, SearchActivity.class));
            return;
        }
        // Tab ids are distinct, so at most one index matches; tapping the find tab, for example,
        // calls showTab(1).
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /** Shows the tab's page, keeping the pages already made, and marks its tab. */
    public void showTab(int tab) {
        // A tap on the tab already shown returns before any transaction or label change.
        if (tab == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            // Looked up by tag so pages the fragment manager already holds are reused; showTab(1)
            // hides tab0, adds a new FindFragment tagged tab1 the first time, and only shows it on
            // later calls.
            Fragment f = fm.findFragmentByTag("tab" + i);
            if (i == tab) {
                if (f == null) {
                    ft.add(R.id.home_content, createTab(i), "tab" + i);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
            TextView label = findViewById(tabIds[i]);
            label.setTextColor(getResources().getColor(i == tab ? R.color.tab_text_selected : R.color.tab_text_normal));
        }
        // Runs the transaction at once, so the next showTab call finds the fragment just added by
        // its tag; allowing state loss keeps a call after the state was saved from throwing.
        ft.commitNowAllowingStateLoss();
        currentTab = tab;
    }

    private Fragment createTab(int tab) {
        // Indexes follow tabIds: 0 and 1 are the named tabs, and any other index, in practice 2,
        // gives the mine page.
        switch (tab) {
            case TAB_ESSENCE:
                return new EssenceFragment();
            case TAB_FIND:
                return new FindFragment();
            default:
                return new MineFragment();
        }
    }
}
