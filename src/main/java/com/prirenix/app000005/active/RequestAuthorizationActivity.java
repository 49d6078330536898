/*
 * Fills the guide screen from string resources with an empty action text, so only the close button
 * is shown.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;

import com.prirenix.app000005.R;

/**
 * Tells what the app asks the user to allow.
 */
public class RequestAuthorizationActivity extends GuideScreenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(getString(R.string.guide_authorization_title), getString(R.string.guide_authorization_content), "");
    }
}
