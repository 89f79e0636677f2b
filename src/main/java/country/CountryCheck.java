/*
 * Gates the app data load on the user's country. A second-constructor instance finds the country,
 * publishes it and scans details. It then calls proceed on next, an instance built with the first
 * constructor. That instance either shows a dialog or reports the load as finished. Each
 * constructor fills only its own fields, so run needs details and next, and proceed needs
 * callback.
 */
package country;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import config.AppConfig;
import jobs.CoroutineUtils;
import loading.LoadCallback;
import server.ConnectionState;

/**
 * Two roles. The (json, activity, context, callback) instance ends the app data load: proceed
 * lets it go on, or stops a user of a blocked country. The (state, activity, details, next)
 * instance runs on the UI thread: it looks up the country and tells next whether it is listed in
 * blocked_countries_list.
 */
public final class CountryCheck implements Runnable {
    public final Activity activity;
    public JSONObject json;
    public Context context;
    public LoadCallback callback;
    public ConnectionState state;
    public JSONObject details;
    public CountryCheck next;

    public CountryCheck(JSONObject json, Activity activity, Context context, LoadCallback callback) {
        this.json = json;
        this.activity = activity;
        this.context = context;
        this.callback = callback;
    }

    public CountryCheck(ConnectionState state, Activity activity, JSONObject details, CountryCheck next) {
        this.state = state;
        this.activity = activity;
        this.details = details;
        this.next = next;
    }

    public final void proceed(boolean blocked) {
        // A blocked user gets the dialog and the callback never fires, so the load stays
        // unfinished.
        if (blocked) {
            CoroutineUtils.showDialog(activity, "Not available", "This service is not available in your country.", null);
            return;
        }
        callback.onLoaded();
    }

    @Override
    public final void run() {
        // Stored before the scan, so AdServices.getConfig and other readers see the country even
        // when the user is blocked.
        AppConfig.userCountry = lookUp(activity);
        boolean blocked = false;
        JSONArray countries = details.optJSONArray("blocked_countries_list");
        for (int i = 0; countries != null && i < countries.length(); i++) {
            // Matching ignores case, so "US" in the list blocks "us"; the loop never stops early,
            // and a missing list blocks no one.
            blocked |= countries.optString(i).equalsIgnoreCase(AppConfig.userCountry);
        }
        next.proceed(blocked);
    }

    /** The network's country, else the SIM's, else the locale's, in lower case. */
    public static String lookUp(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager, both phone sources give an empty string and the locale
        // decides.
        String country = telephony == null ? "" : telephony.getNetworkCountryIso();
        if (country == null || country.isEmpty()) country = telephony == null ? "" : telephony.getSimCountryIso();
        if (country == null || country.isEmpty()) country = Locale.getDefault().getCountry();
        // With no network country and a SIM country of "DE", the result is "de"; with both empty
        // and an en_GB locale, it is "gb".
        return country.toLowerCase(Locale.ROOT);
    }
}
