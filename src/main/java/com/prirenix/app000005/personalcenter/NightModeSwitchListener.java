/*
 * One shared, stateless listener that saves the switch state through NightModeHelper and then
 * posts a NightModeChangeEvent carrying the same value.
 */
package com.prirenix.app000005.personalcenter;

import android.widget.CompoundButton;

import com.prirenix.app000005.common.utils.NightModeChangeEvent;
import com.prirenix.app000005.common.utils.NightModeHelper;

import de.greenrobot.event.EventBus;

/**
 * The mine tab's night-mode switch: keeps the choice and tells the app.
 */
final class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * It holds no state, so one instance serves every switch.
     */
    public static final NightModeSwitchListener INSTANCE = new NightModeSwitchListener();

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved before the event is posted, so subscribers that read NightModeHelper see the new
        // value.
        NightModeHelper.setNightMode(isChecked);
        EventBus.getDefault().post(new NightModeChangeEvent(isChecked));
    }
}
