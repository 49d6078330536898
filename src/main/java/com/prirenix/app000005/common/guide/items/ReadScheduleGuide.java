/*
 * Shows the reading-schedule screen when a schedule with both title and content is available and
 * the screen is not yet marked shown.
 */
package com.prirenix.app000005.common.guide.items;

import android.text.TextUtils;

import com.prirenix.app000005.active.ReadScheduleActivity;
import com.prirenix.app000005.common.guide.ActivityGuide;
import com.prirenix.app000005.common.utils.SpUtils;
import com.prirenix.app000005.personalcenter.model.ReadSchedule;

public class ReadScheduleGuide extends ActivityGuide {
    /**
     * Static and null by default, so shouldShow returns false until a schedule is assigned; all
     * instances share one value.
     */
    public static ReadSchedule.ScheduleInfo scheduleInfo = null;

    public ReadScheduleGuide() {
        super(ReadScheduleActivity.class);
    }

    @Override
    public boolean shouldShow() {
        return  (scheduleInfo!=null
                && !TextUtils.isEmpty(scheduleInfo.title)
                && !TextUtils.isEmpty(scheduleInfo.content))
                && !SpUtils.getBoolean(activityClass.getSimpleName(), false);
    }
}
