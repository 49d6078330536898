/*
 * Fills the shared guide screen with the function config's sign-in texts, its two lines joined by
 * a line break; the action button opens that same config's link.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;

import com.prirenix.app000005.common.FunctionConfig;
import com.prirenix.app000005.common.model.AppConfig;

/**
 * The check-in screen: the config's sign info, its button opening the sign info's link.
 */
public class AutoCheckInActivity extends GuideScreenActivity {
    private AppConfig.SignInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = FunctionConfig.getInstance().getSignInfo();
        show(info.title, info.firstLine + "\n" + info.secondLine, info.buttonText);
    }

    @Override
    protected void onAction() {
        openSchema(info.schema);
    }
}
