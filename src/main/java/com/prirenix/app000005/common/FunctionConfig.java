/*
 * Keeps one shared AppConfig. load() first restores the copy saved as JSON in SpUtils, then
 * requests a fresh one and, on success, replaces and saves it; the getters read whichever copy is
 * current. Whether a stored copy existed is decided anew at each load call, and the flag stays
 * false until load runs.
 */
package com.prirenix.app000005.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.utils.SpUtils;

import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * The app's function config (AppConfig) as the server last handed it out, kept across restarts.
 * A user whose device had a config stored before this launch's load is an old user.
 */
public class FunctionConfig {
    public static final String CONFIG_PATH = "/app/config";
    private static final String KEY_CONFIG = "function_config";
    private static final FunctionConfig INSTANCE = new FunctionConfig();

    /**
     * Starts as an empty AppConfig so the getters have an object to read before load runs, or if
     * it never does.
     */
    private AppConfig config = new AppConfig();
    private boolean oldUser;

    public static FunctionConfig getInstance() {
        return INSTANCE;
    }

    /** Loads the config from the server; the stored one stays when that fails. Runs done after. */
    public void load(final Runnable done) {
        String stored = SpUtils.getString(KEY_CONFIG, "");
        oldUser = !TextUtils.isEmpty(stored);
        if (oldUser) {
            config = JSON.parseObject(stored, AppConfig.class);
        }
        // The stored copy is already in place, so the getters keep returning it until this request
        // answers.
        new ConnInfoApi(CONFIG_PATH).get(null, new ResponseCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
                config = data;
                SpUtils.putString(KEY_CONFIG, JSON.toJSONString(data));
            }

            // These empty handlers replace ResponseCallback's default toast, so a failed config
            // fetch stays silent and the restored copy remains in use.
            @Override
            protected void onError(ErrorResult error) {
            }

            @Override
            protected void onFailure(FailureResult failure) {
            }

            // done runs from onFinish rather than onSuccess, so it does not depend on the config
            // having arrived.
            @Override
            public void onFinish() {
                done.run();
            }
        });
    }

    public AppConfig.SignInfo getSignInfo() {
        return config.signInfo;
    }

    public AppConfig.ChannelPop getChannelPop() {
        return config.channelPop;
    }

    public AppConfig.IndexPop getIndexPop() {
        return config.indexPop;
    }

    public AppConfig.NewWelfare getNewWelfare() {
        return config.newWelfare;
    }

    /**
     * Only the value 1 counts; 0 or any other value means sharing is off.
     */
    public boolean isShareEnabled() {
        return config.showShareMoney == 1;
    }

    public String getShareText() {
        return config.shareMoneyName;
    }

    public String getBindPhoneText() {
        return config.bindPhoneInfo;
    }

    public boolean isOldUser() {
        return oldUser;
    }
}
