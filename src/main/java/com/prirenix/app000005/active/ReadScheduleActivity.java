/*
 * Marks itself shown under its simple class name before showing, so opening counts even if it is
 * closed at once. The texts come from the static ReadScheduleGuide.scheduleInfo, which must be set
 * before this screen starts.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;

import com.prirenix.app000005.common.guide.items.ReadScheduleGuide;
import com.prirenix.app000005.common.utils.SpUtils;

/**
 * Shows the reading schedule's title and text once (the flag ReadScheduleGuide reads).
 */
public class ReadScheduleActivity extends GuideScreenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.putBoolean(getClass().getSimpleName(), true);
        show(ReadScheduleGuide.scheduleInfo.title, ReadScheduleGuide.scheduleInfo.content, "");
    }
}
