/*
 * Shows the privacy notice until the "privacy_show" preference is true.
 */
package com.prirenix.app000005.common.guide.items;

import com.prirenix.app000005.active.PrivacyNoticeActivity;
import com.prirenix.app000005.common.guide.ActivityGuide;
import com.prirenix.app000005.common.utils.SpUtils;

public class PrivacyNoticeGuide extends ActivityGuide {

    private boolean privacyShown;

    public PrivacyNoticeGuide() {
        super(PrivacyNoticeActivity.class);
    }

    @Override
    public boolean shouldShow() {
        // The key is read fresh on each call, and this class never writes it, so the notice stays
        // due until the key is set.
        privacyShown = SpUtils.getBoolean("privacy_show", false);

        return  !privacyShown;
    }
}
