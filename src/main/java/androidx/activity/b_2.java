package androidx.activity;

import net.galsano.lucky.activity.MainActivity;

/**
 * R8-merged MainActivity action. Code 13 runs after AppConfig.loadTimeout: the in-app update check.
 */
public final class b_2 implements Runnable {
    public final int code;
    public final MainActivity activity;

    public b_2(int code, MainActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.checkForUpdates();
    }
}
