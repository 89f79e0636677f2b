/*
 * Acts as two callbacks that expect different things of its fields. As a reward listener,
 * onComplete shows a toast, adds time to V2RayVPNService.connectionTime and logs
 * REWARDED_TIME_EARNED; both kinds and every variant do the same thing. As a guarded task,
 * onAdRewarded treats the same fields as an UploadTask and a TransportTarget and schedules an
 * upload, so for that path the constructor's arguments must also be of those types.
 */
package ui.dialog;

import android.app.Activity;
import android.widget.Toast;

import config.AppConfig;
import app.main.HomeFragment;
import callbacks.ErrorCallback;
import listener.RewardEarnedListener;
import scheduling.Scheduler;
import scheduling.UploadTask;
import target.RewardTarget;
import task.GuardedTask;
import transport.TransportTarget;
import garvirix.V2RayVPNService;

public final class RewardCallback implements RewardEarnedListener, GuardedTask {
    public final int kind;
    public final Object activity;
    public final Object reward;
    public final int time;

    public RewardCallback(Activity activity, RewardTarget rewardTarget, int i, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.reward = rewardTarget;
        this.time = i;
    }

    @Override
    public final void onComplete() {
        switch (kind) {
            case 0:
                Activity activity = (Activity) this.activity;
                RewardTarget rewardTarget = (RewardTarget) this.reward;
                int i = this.time;
                Toast.makeText(activity, "Connection time increased.", Toast.LENGTH_LONG).show();
                // The cast requires the reward target to be an ErrorCallback; the switch has only
                // a default branch, so the variant does not change the outcome.
                switch (((ErrorCallback) rewardTarget).variant) {
                    default:
                        int buttonState = HomeFragment.buttonState;
                        // Example: with time = 1800 and connectionTime at 600, connectionTime
                        // becomes 2400.
                        V2RayVPNService.connectionTime += i;
                        AppConfig.logEventWithValue("REWARDED_TIME", "REWARDED_TIME_EARNED");
                        return;
                }
            default:
                Activity activity2 = (Activity) this.activity;
                RewardTarget rewardTarget2 = (RewardTarget) this.reward;
                int addedSeconds = this.time;
                Toast.makeText(activity2, "Connection time increased.", Toast.LENGTH_LONG).show();
                switch (((ErrorCallback) rewardTarget2).variant) {
                    default:
                        int buttonState = HomeFragment.buttonState;
                        V2RayVPNService.connectionTime += addedSeconds;
                        AppConfig.logEventWithValue("REWARDED_TIME", "REWARDED_TIME_EARNED");
                        return;
                }
        }
    }

    @Override
    public final Object onAdRewarded() {
        // The scheduler gets time + 1, so a stored 5 is passed as 6, with false as the third
        // argument; the method always returns null.
        UploadTask uploadTask = (UploadTask) this.activity;
        ((Scheduler) uploadTask.scheduler).schedule((TransportTarget) this.reward, this.time + 1, false);
        return null;
    }
}
