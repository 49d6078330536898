package com.prirenix.app000005.personalcenter;

import android.widget.CompoundButton;

import com.prirenix.app000005.common.utils.NightModeChangeEvent;
import com.prirenix.app000005.common.utils.NightModeHelper;

import de.greenrobot.event.EventBus;

/**
 * The mine tab's night-mode switch (the listener MineFragment names by its compiled lambda
 * name): keeps the choice and tells the app.
 */
final class MineFragment$onCreateView$1 implements CompoundButton.OnCheckedChangeListener {
    public static final MineFragment$onCreateView$1 INSTANCE = new MineFragment$onCreateView$1();

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NightModeHelper.setNightMode(isChecked);
        EventBus.getDefault().post(new NightModeChangeEvent(isChecked));
    }
}
