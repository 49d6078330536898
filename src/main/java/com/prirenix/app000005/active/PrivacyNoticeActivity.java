/*
 * Fills the guide screen with the notice and an agree button.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.SpUtils;

/**
 * The privacy notice; agreeing stores "privacy_show", which PrivacyNoticeGuide reads.
 */
public class PrivacyNoticeActivity extends GuideScreenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(getString(R.string.guide_privacy_title), getString(R.string.guide_privacy_content),
                getString(R.string.guide_privacy_agree));
    }

    @Override
    protected void onAction() {
        // Stored only from the agree button; leaving through the close button leaves the flag
        // unset.
        SpUtils.putBoolean("privacy_show", true);
    }
}
