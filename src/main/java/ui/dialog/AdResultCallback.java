/*
 * Handles the outcome of a rewarded ad load started from AddTimeClickListener. On every result it
 * first dismisses the waiting BoostTimeDialog. A loaded ad is then shown with a RewardCallback
 * that will add the stored time, while a failed load gets a toast and a REWARDED_TIME_FAILED
 * event. The kinds differ only in what is passed on: kind 0 stays 0, and any other value becomes
 * 1.
 */
package ui.dialog;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.rewarded.RewardedAd;

import adload.AdLoadListener;
import config.AppConfig;
import target.RewardTarget;

public final class AdResultCallback implements AdLoadListener {
    public final Activity activity;
    public final int kind;
    public final BoostTimeDialog owner;
    public final RewardTarget reward;
    public final int time;

    public AdResultCallback(BoostTimeDialog boostTimeDialog, Activity activity, RewardTarget rewardTarget, int i, int kind) {
        this.kind = kind;
        this.owner = boostTimeDialog;
        this.activity = activity;
        this.reward = rewardTarget;
        this.time = i;
    }

    public final void onResult(boolean loaded, RewardedAd rewardedAd) {
        int i = this.kind;
        int seconds = this.time;
        RewardTarget rewardTarget = this.reward;
        Activity activity = this.activity;
        BoostTimeDialog boostTimeDialog = this.owner;
        switch (i) {
            case 0:
                // Dismissing first matters because the dialog is not cancelable; without it the
                // waiting dialog would stay up over the ad or after the failure toast.
                boostTimeDialog.dismissIfShowing();
                // rewardedAd is used only when loaded is true.
                if (loaded) {
                    rewardedAd.show(activity, new RewardCallback(activity, rewardTarget, seconds, 0));
                    return;
                }
                Toast.makeText(activity, "Sorry, Can`t increase connection time", Toast.LENGTH_LONG).show();
                AppConfig.logEventWithValue("REWARDED_TIME", "REWARDED_TIME_FAILED");
                return;
            default:
                boostTimeDialog.dismissIfShowing();
                if (loaded) {
                    rewardedAd.show(activity, new RewardCallback(activity, rewardTarget, seconds, 1));
                    return;
                }
                Toast.makeText(activity, "Sorry, Can`t increase connection time", Toast.LENGTH_LONG).show();
                AppConfig.logEventWithValue("REWARDED_TIME", "REWARDED_TIME_FAILED");
                return;
        }
    }
}
