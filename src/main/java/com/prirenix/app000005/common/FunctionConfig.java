package com.prirenix.app000005.common;

import com.prirenix.app000005.common.utils.SpUtils;

/**
 * Switches and texts of optional functions, as last kept in the settings; off and empty until
 * set.
 */
public class FunctionConfig {
    private static final FunctionConfig INSTANCE = new FunctionConfig();

    public static FunctionConfig getInstance() {
        return INSTANCE;
    }

    public boolean isShareEnabled() {
        return SpUtils.getBoolean("function_share_enabled", false);
    }

    public String getShareText() {
        return SpUtils.getString("function_share_text", "");
    }

    public String getBindPhoneText() {
        return SpUtils.getString("function_bind_phone_text", "");
    }
}
