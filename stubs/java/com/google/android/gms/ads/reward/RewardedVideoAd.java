/*
 * Stand-in for the rewarded video ad of Google Mobile Ads (com.google.android.gms:play-services-ads),
 * which no registry serves. It plays no ad: loading finds none (ERROR_CODE_NO_FILL) unless a test
 * has put one in with fillForTest; showing a loaded ad opens and starts it, and only a test's
 * rewardForTest lets it finish with a reward. Answers come on the main thread.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import java.util.HashSet;
import java.util.Set;

public class RewardedVideoAd {
    private static final int ERROR_CODE_NO_FILL = 3;
    private static final Set<String> filledUnits = new HashSet<>();
    private static RewardedVideoAd showing;

    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** A test's own call: the ad unit has an ad to give from now on. */
    public static void fillForTest(String adUnitId) {
        filledUnits.add(adUnitId);
    }

    /** A test's own call: the ad being shown plays to its end and rewards the viewer. */
    public static void rewardForTest(String type, int amount) {
        RewardedVideoAd ad = showing;
        if (ad != null && ad.listener != null) {
            ad.listener.onRewardedVideoCompleted();
            ad.listener.onRewarded(new RewardItem(type, amount));
        }
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored here, and only whether a test filled the unit decides the answer,
     * while the library sends the request to the ad server.
     */
    public void loadAd(final String adUnitId, AdRequest request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (filledUnits.contains(adUnitId)) {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = this;
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
    }

    /**
     * This and pause do nothing here, while the library resumes and pauses the ad along with the
     * activity.
     */
    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        if (showing == this) {
            showing = null;
        }
        listener = null;
    }
}
