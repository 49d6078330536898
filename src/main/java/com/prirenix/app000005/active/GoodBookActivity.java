/*
 * Picks a config popup, marks it shown in SpUtils and fills the guide screen with its texts; the
 * action opens the chosen popup's link.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.FunctionConfig;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.common.utils.SpUtils;

/**
 * The good-book popup: the channel popup while not yet shown, else the index popup; marks the one
 * shown with the flag GoodBookGuide reads.
 */
public class GoodBookActivity extends GuideScreenActivity {
    private AppConfig.ChannelPop pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getClass().getSimpleName();
        pop = FunctionConfig.getInstance().getChannelPop();
        // The channel popup is used once, under the key GoodBookActivity. When it has no link or
        // was already shown, the index popup is used under that key plus its createTime, so
        // createTime 5 gives GoodBookActivity5, and a new createTime counts as unshown.
        if (TextUtils.isEmpty(pop.schema) || SpUtils.getBoolean(key, false)) {
            AppConfig.IndexPop indexPop = FunctionConfig.getInstance().getIndexPop();
            pop = indexPop;
            key += indexPop.createTime;
        }
        SpUtils.putBoolean(key, true);
        show(pop.title, pop.summary, pop.btnText);
    }

    @Override
    protected void onAction() {
        openSchema(pop.schema);
    }
}
