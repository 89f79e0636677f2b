/*
 * A Runnable for posting the activity's update check to a handler; running it calls
 * checkForUpdates.
 */
package net.galsano.lucky.activity;

/**
 * MainActivity's action 13, run after AppConfig.loadTimeout: the in-app update check.
 */
public final class UpdateCheckRunnable implements Runnable {
    public final int code;
    public final MainActivity activity;

    public UpdateCheckRunnable(int code, MainActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.checkForUpdates();
    }
}
