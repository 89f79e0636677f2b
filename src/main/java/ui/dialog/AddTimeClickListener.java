/*
 * Starts the add-time flow when its button is clicked: it builds a waiting BoostTimeDialog, starts
 * an ad request chosen by mode, closes the add-time dialog and shows the waiting dialog. The ad
 * callbacks created here receive the same dialog, activity, reward target and added time, and they
 * later dismiss the waiting dialog and grant the time.
 */
package ui.dialog;

import android.app.Activity;
import android.view.View;

import ads.FullScreenAdFlow;
import androidx.fragment.app.FragmentActivity;

import ads.RewardedAdLoader;

import config.AppConfig;
import callbacks.ErrorCallback;

import org.json.JSONException;

import reward.RewardAdCallback;
import target.RewardTarget;
import util.ConnectionTimeDialog;
import widget.AppDialog;

public final class AddTimeClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int addedTime;
    public final ConnectionTimeDialog holder;
    public final int mode;
    public final RewardTarget reward;

    public AddTimeClickListener(ConnectionTimeDialog addTimeDialog, FragmentActivity hostActivity, int mode, ErrorCallback errorCallback, int addedTime) {
        this.holder = addTimeDialog;
        this.activity = hostActivity;
        this.mode = mode;
        // The ErrorCallback is kept as a RewardTarget; RewardCallback later casts it back to
        // ErrorCallback to read its variant.
        this.reward = errorCallback;
        this.addedTime = addedTime;
    }

    @Override
    public final void onClick(View view) {
        BoostTimeDialog boostTimeDialog;
        Activity activity = this.activity;
        int i = this.addedTime;
        RewardTarget rewardTarget = this.reward;
        ConnectionTimeDialog addTimeDialog = this.holder;
        addTimeDialog.getClass();
        try {
            boostTimeDialog = new BoostTimeDialog(activity);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        int adMode = this.mode;
        // Mode 0 uses the boost_speed_ads placement with kind 0, mode 2 uses boost_speed_ads_30
        // with kind 1, and every other mode uses the full-screen flow with a RewardAdCallback.
        if (adMode == 0) {
            new RewardedAdLoader(activity, "boost_speed_ads", new AdResultCallback(boostTimeDialog, activity, rewardTarget, i, 0));
        } else if (adMode == 2) {
            new RewardedAdLoader(activity, "boost_speed_ads_30", new AdResultCallback(boostTimeDialog, activity, rewardTarget, i, 1));
        } else {
            new FullScreenAdFlow(activity, activity, "full_add_time_reward", false, new RewardAdCallback(addTimeDialog, boostTimeDialog, activity, i));
        }
        AppDialog shownDialog = (AppDialog) addTimeDialog.dialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
        ((AppDialog) boostTimeDialog.dialog).show();
        AppConfig.logEvent("ADD_TIME_OK");
    }
}
