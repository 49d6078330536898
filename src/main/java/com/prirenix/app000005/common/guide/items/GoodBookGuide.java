/*
 * Decides whether the good-book screen is due, from the channel and index popups in the function
 * config.
 */
package com.prirenix.app000005.common.guide.items;

import android.text.TextUtils;

import com.prirenix.app000005.active.GoodBookActivity;
import com.prirenix.app000005.common.FunctionConfig;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.common.guide.ActivityGuide;
import com.prirenix.app000005.common.utils.SpUtils;

public class GoodBookGuide extends ActivityGuide {
    /**
     * Static switch shared by all instances; false makes shouldShow return false whatever the
     * config says.
     */
    public static boolean enabled = true;

    public GoodBookGuide() {
        super(GoodBookActivity.class);
    }

    @Override
    public boolean shouldShow() {
        AppConfig.ChannelPop channelPop = FunctionConfig.getInstance().getChannelPop();
        AppConfig.IndexPop indexPop = FunctionConfig.getInstance().getIndexPop();
        // True when either popup has a non-empty schema and its flag is unset. The channel popup's
        // key is "GoodBookActivity", and the index popup's key is that name plus createTime, so
        // each new createTime can show again. Nothing is written here.
        return (enabled && channelPop != null && !TextUtils.isEmpty(channelPop.schema) && !SpUtils.getBoolean(activityClass.getSimpleName(), false))
                || (enabled && indexPop != null && !TextUtils.isEmpty(indexPop.schema)
                    && !SpUtils.getBoolean(activityClass.getSimpleName()+indexPop.createTime, false));
    }
}
