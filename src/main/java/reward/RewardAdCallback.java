/*
 * Drives the rewarded add-time ad. handleResult always hides the boost dialog, then either shows
 * the loaded ad or reports failure with a toast and an analytics event. onAdDismissed follows once
 * a shown ad closes and credits the seconds.
 */
package reward;

import android.app.Activity;
import android.widget.Toast;

import callbacks.ServiceCallback;
import config.AppConfig;
import garvirix.V2RayVPNService;
import results.ResultCallback;
import ui.dialog.BoostTimeDialog;
import util.ConnectionTimeDialog;

/**
 * The "full_add_time_reward" ad callback: the boost dialog closes, the ad shows, and once it
 * closes its seconds are added to the connection time.
 */
public final class RewardAdCallback implements ServiceCallback {
    public final ConnectionTimeDialog addTimeDialog;
    public final BoostTimeDialog boostDialog;
    public final Activity activity;
    public final int seconds;

    public RewardAdCallback(ConnectionTimeDialog addTimeDialog, BoostTimeDialog boostDialog, Activity activity, int seconds) {
        this.addTimeDialog = addTimeDialog;
        this.boostDialog = boostDialog;
        this.activity = activity;
        this.seconds = seconds;
    }

    @Override
    public final void handleResult(boolean success, ResultCallback ad) {
        // Dismissed in both outcomes, so the boost dialog never stays open behind the ad or the
        // failure toast.
        boostDialog.dismissIfShowing();
        if (success) {
            ad.show(activity);
            return;
        }
        Toast.makeText(activity, "Sorry, Can`t increase connection time", Toast.LENGTH_LONG).show();
        AppConfig.logEventWithValue("REWARDED_TIME", "REWARDED_TIME_FAILED");
    }

    @Override
    public final void onAdDismissed() {
        // Adds to the static connection time that the VPN service shares; for example a value of
        // 1800 with seconds at 600 becomes 2400.
        V2RayVPNService.connectionTime += seconds;
        Toast.makeText(activity, "Connection time increased.", Toast.LENGTH_LONG).show();
        AppConfig.logEventWithValue("REWARDED_TIME", "REWARDED_TIME_EARNED");
    }
}
