/*
 * Serves as one of two things. It can be the builder of an installation component, which requires
 * contextHolder to be set before build(). Or it can be the ad callback that stores a loaded ad
 * and, once that ad is dismissed, clears it and connects the home screen.
 */
package tasks;

import app.main.HomeFragment;
import binding.LazyProvider;
import callbacks.ServiceCallback;
import contextwrap.ContextHolder;
import entries.InstallationEntryBuilder;
import net.galsano.lucky.activity.MainActivity;
import results.ResultCallback;

/**
 * Two roles. Built with (Object) it is the Play Core app-update component builder. Built with code 29 it is
 * the "main_before_connect" ad callback: a loaded ad is kept in PreloadedAds.mainBeforeConnect, and once it was shown and closed the
 * home screen connects.
 */
public final class UpdateComponentBuilder implements ServiceCallback {
    public final int code;
    public final MainActivity activity;
    public ContextHolder contextHolder;

    public UpdateComponentBuilder(Object unused) {
        code = 0;
        activity = null;
    }

    public UpdateComponentBuilder(int code, MainActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    public InstallationEntryBuilder build() {
        // Fails at once when contextHolder was never assigned.
        if (contextHolder == null) throw new IllegalStateException(ContextHolder.class.getCanonicalName() + " must be set");
        return new InstallationEntryBuilder(new LazyProvider(contextHolder));
    }

    @Override
    public void handleResult(boolean loaded, ResultCallback ad) {
        // A failed load leaves any previously stored ad in place.
        if (loaded) ads.PreloadedAds.mainBeforeConnect = ad;
    }

    @Override
    public void onAdDismissed() {
        // The slot is emptied so it no longer holds the ad that was just dismissed.
        ads.PreloadedAds.mainBeforeConnect = null;
        HomeFragment home = (HomeFragment) activity.fragmentManager.findFragmentByTag("HomeFragment");
        // If no HomeFragment has that tag, nothing connects; connectRequested is cleared first so
        // that a later disconnected broadcast does not connect a second time.
        if (home != null) {
            home.connectRequested = false;
            home.connect();
        }
    }
}
