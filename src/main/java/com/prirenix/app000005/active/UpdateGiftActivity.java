/*
 * Fills the guide screen from string resources; the action button opens a link from the function
 * config.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.FunctionConfig;

/**
 * The update gift screen; its button opens the config's new-welfare link.
 */
public class UpdateGiftActivity extends GuideScreenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(getString(R.string.guide_update_gift_title), getString(R.string.guide_update_gift_content),
                getString(R.string.guide_update_gift_action));
    }

    @Override
    protected void onAction() {
        // The link is read when the button is tapped, not at start; an empty one just closes the
        // screen.
        openSchema(FunctionConfig.getInstance().getNewWelfare().link);
    }
}
