/*
 * Fills the guide screen from string resources and passes an empty action text, so only the close
 * button is shown.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;

import com.prirenix.app000005.R;

/**
 * Tells a returning user who is not logged in to log in to keep their books.
 */
public class OldUserGuideActivity extends GuideScreenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(getString(R.string.guide_old_user_title), getString(R.string.guide_old_user_content), "");
    }
}
