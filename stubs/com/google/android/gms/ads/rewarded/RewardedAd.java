// Stand-in for GMA's RewardedAd: every load is filled with a test ad that, when shown, is closed and rewards at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import adload.AdLoadListener;
import listener.RewardEarnedListener;

public final class RewardedAd {
    public final String adUnitId;
    public int shownCount;

    public RewardedAd(String adUnitId) { this.adUnitId = adUnitId; }

    public static void load(Context ctx, String adUnitId, AdLoadListener l) {
        new Handler(Looper.getMainLooper()).post(() -> l.onResult(true, new RewardedAd(adUnitId)));
    }

    /** Shows the ad: it reports shown, then dismissed, then its reward. */
    public void show(Activity activity, RewardEarnedListener r) {
        // Nothing is displayed and the reward is granted at once in this stub; GMA shows a
        // full-screen ad and rewards only once the user earns it.
        shownCount++;
        Log.d("Ads", "rewarded ad shown and dismissed: " + adUnitId);
        new Handler(Looper.getMainLooper()).post(r::onComplete);
    }
}
