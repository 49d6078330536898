/*
 * Shows one-time guide screens and remembers, in shared preferences, which sets of guide layouts
 * were already shown. show and showLandscape build a key from the prefix and the layout ids. If
 * that key is not yet true, they pass the ids under "guideLayoutIDs" to the portrait or landscape
 * guide activity and then set the key. isShown reads the same key, and showQueue hands
 * PageQueueMainActivity an array of items to judge one by one.
 */
package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.SpKeyUtils;
import com.prirenix.app000005.common.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class GuideLauncher {
    public static void show(Activity activity, int... layoutIds) {
        // The key depends on order and grouping: ids 5 and 7 give prefix + "_[5, 7]", so show(a,
        // 7, 5) or show(a, 5) count as different guides.
        String spName = SpKeyUtils.getPrefix() + "_" + Arrays.toString(layoutIds);
        boolean isIDHaveShowed = SpUtils.getBoolean(spName, false);
        if (!isIDHaveShowed) {
            ArrayList<Integer> idList = new ArrayList<Integer>();
            for (int id : layoutIds) {
                idList.add(id);
            }
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("guideLayoutIDs", idList);
            ActivityUtils.startActivity(activity, InnerGuideActivity.class, bundle);
            // The key is set right after the start request, so the guide counts as shown even if
            // it is dismissed at once.
            SpUtils.putBoolean(spName, true);
        }
    }

    public static void showLandscape(Activity activity, int... layoutIds) {
        String spName = SpKeyUtils.getPrefix() + "_" + Arrays.toString(layoutIds);
        boolean isIDHaveShowed = SpUtils.getBoolean(spName, false);
        if (!isIDHaveShowed) {
            ArrayList<Integer> idList = new ArrayList<Integer>();
            for (int id : layoutIds) {
                idList.add(id);
            }
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("guideLayoutIDs", idList);
            ActivityUtils.startActivity(activity, InnerGuideLandscapeActivity.class, bundle);
            SpUtils.putBoolean(spName, true);
        }
    }

    /**
     * There is no shown check here; each item is checked only when the queue reaches it.
     */
    public static void showQueue(Activity activity, PageQueueItem... pageQueueItems) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("queueItems", pageQueueItems);
        ActivityUtils.startActivity(activity, PageQueueMainActivity.class, bundle);
    }

    /**
     * Pass the same ids in the same order as show or showLandscape used, or a different key is
     * read.
     */
    public static boolean isShown(int... layoutIds) {
        return SpUtils.getBoolean(
                SpKeyUtils.getPrefix() + "_" + Arrays.toString(layoutIds), false);
    }
}
