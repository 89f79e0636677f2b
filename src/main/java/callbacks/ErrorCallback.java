/*
 * Implements three callback interfaces in one class. run looks up the country and saves it, and a
 * consent update failure is only logged. Both methods act the same whatever variant holds.
 */
package callbacks;

import android.util.Log;

import consent.ConsentManager;
import country.CountryCheck;
import net.galsano.lucky.activity.MainApplication;
import prefs.Prefs;
import target.RewardTarget;

/**
 * Callbacks by variant: 3 the consent update failure, 4 to 6 the reward targets of the add-time
 * dialogs, 9 and 10 the country lookup that is saved as user_country for later starts.
 */
public final class ErrorCallback implements ConsentManager.OnUpdateFailure, Runnable, RewardTarget {
    public final int variant;

    public ErrorCallback(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onConsentInfoUpdateFailure(String message) {
        // The failure is only logged; nothing here retries the update.
        Log.w("Consent", "consent update failed: " + message);
    }

    @Override
    public final void run() {
        // The lookup runs on whatever thread calls run and uses the application instance as its
        // context.
        Prefs.putString("user_country", CountryCheck.lookUp(MainApplication.instance));
    }
}
