/*
 * One callback object that MainActivity registers in several roles; each interface method serves
 * one role, and code changes behavior only in onLoaded. The update-flow result is only logged, a
 * consent success may start the ads SDK, a finished load shows home and schedules the update
 * check, and the update info starts an immediate update.
 */
package listeners;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import admob.AdsInitializer;
import app.main.HomeFragment;
import async.PendingTask;
import consent.ConsentManager;
import loading.LoadCallback;
import net.galsano.lucky.activity.MainActivity;
import updates.UpdateInfo;

/**
 * MainActivity's callbacks by code: 0 the update flow's result, 1 consent known, 2 to 4 app data
 * loaded (2 from the notification's disconnect button, 3 while connected, 4 a normal start),
 * 5 the update info.
 */
public final class MainActivityCallback implements ActivityResultCallback, ConsentManager.OnUpdateSuccess, LoadCallback, PendingTask.OnSuccess {
    /** AppUpdateType.IMMEDIATE. */
    public static final int UPDATE_TYPE = 1;
    public final MainActivity activity;
    public final int code;

    public MainActivityCallback(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onActivityResult(Object result) {
        Log.i("MainActivity", "update flow result " + ((ActivityResult) result).resultCode);
    }

    /** The ads SDK starts once, and only when consent allows ad requests. */
    @Override
    public final void onConsentInfoUpdateSuccess() {
        // getAndSet(true) flips the flag in one step, so repeated consent callbacks initialize at
        // most once; because of the short-circuit, the flag is set only when ads may be requested.
        if (activity.adConsentManager.canRequestAds() && !activity.consentRequested.getAndSet(true)) {
            AdsInitializer.getInstance().initialize(activity, null);
        }
    }

    /** The home screen, the startup ads and the delayed update check. */
    @Override
    public final void onLoaded() {
        HomeFragment home = new HomeFragment();
        activity.showFragment(null, home, "HomeFragment", true);
        MainActivity.loadStartupAds(activity);
        activity.postDelayedAction();
        // Only a start from the disconnect button stops the VPN, and it does so after the home
        // fragment is shown.
        if (code == 2) {
            home.stopVpn();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        activity.startUpdateFlow((UpdateInfo) result, UPDATE_TYPE);
    }
}
