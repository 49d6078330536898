/*
 * Runs a queue of guide items one after another, starting each as a child activity for result.
 * onCreate reads the item array from the "queueItems" extra and calls showNextItem. That method
 * advances currentIndex, skips items that should not show, and starts the next one.
 * onActivityResult with request code 1000 moves the queue on. Past the last item the activity
 * finishes and posts QueueFinishedEvent on EventBus, and an AccountObtainEvent closes it early.
 */
package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prirenix.app000005.account.event.AccountObtainEvent;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.model.QueueFinishedEvent;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.SpKeyUtils;
import com.prirenix.app000005.common.utils.SpUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class PageQueueMainActivity extends Activity {

    /**
     * Starts at -1 so the first showNextItem call raises it to 0, the first item.
     */
    int currentIndex = -1;
    Object[] queueItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();

        // Any failure reading the extra, such as an intent without extras, leaves queueItems null,
        // and the activity then finishes.
        try {
            queueItems = (Object[]) getIntent().getExtras()
                    .getSerializable("queueItems");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (queueItems != null) {
            showNextItem();
        } else {
            finish();
        }

        // Registration lasts until onDestroy unregisters, so onEventMainThread can close the queue
        // at any point.
        EventBus.getDefault().register(this);
    }


    /**
     * From Android M the window draws a transparent status bar and content is laid out behind it.
     * Below M, KitKat and later use the translucent status flag instead.
     */
    protected void setupStatusBar() {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // LOLLIPOP for draws a background that adheres to the status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flag);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            View statusbarView = new View(this);
            statusbarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Skipped items recurse: each one that should not show calls showNextItem again, so n skipped
     * items in a row nest n calls.
     */
    private void showNextItem() {
        currentIndex++;

        if (currentIndex < queueItems.length) {
            PageQueueItem item = null;
            try {
                item = (PageQueueItem) queueItems[currentIndex];
            } catch (Exception e) {
                e.printStackTrace();
            }
            // shouldShow is called once each time this item is reached, and for some items it also
            // writes preferences.
            if (item != null && item instanceof ActivityGuide) {
                if (((ActivityGuide) item).shouldShow()) {
                    // A running instance of the guide's activity is finished before the new one
                    // starts, and the new one reports back with code 1000.
                    Activity act = ActivityStack.findActivity(((ActivityGuide) item).activityClass);
                    if (act != null && !act.isFinishing()) {
                        act.finish();
                    }
                    ActivityUtils.startActivityForResult(PageQueueMainActivity.this, ((ActivityGuide) item).activityClass, 1000);
                } else {
                    showNextItem();
                }
            } else if (item != null && item instanceof LayoutGuideItem) {

                // The key uses the bare id, e.g. prefix + "_5", while GuideLauncher uses prefix +
                // "_[5]", so the two paths keep separate shown flags for the same layout.
                String spName = SpKeyUtils.getPrefix() + "_" + ((LayoutGuideItem) item).layoutId;
                boolean isHaveShowed = SpUtils.getBoolean(spName, false);
                if (!isHaveShowed) {
                    Bundle bundle = new Bundle();
                    ArrayList<Integer> idList = new ArrayList<Integer>();
                    idList.add(((LayoutGuideItem) item).layoutId);
                    bundle.putIntegerArrayList("guideLayoutIDs", idList);

                    ActivityUtils.startActivityForResult(PageQueueMainActivity.this, InnerGuideActivity.class, bundle, 1000);
                    SpUtils.putBoolean(spName, true);
                } else {
                    showNextItem();
                }
            } else {
                // An item that is null, fails the cast, or is neither kind ends the queue here
                // without posting QueueFinishedEvent.
                finish();
            }
        } else {
            // Reached once the last item has returned or been skipped; only this path posts
            // QueueFinishedEvent.
            finish();

            EventBus.getDefault().post(new QueueFinishedEvent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every item above is started with code 1000. The result code is ignored, so a cancelled
        // guide also continues the queue.
        if (requestCode == 1000) {
            showNextItem();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread; a newly obtained account closes the queue without
     * running the remaining items or posting QueueFinishedEvent.
     */
    public void onEventMainThread(AccountObtainEvent event) {
        finish();
    }
}
