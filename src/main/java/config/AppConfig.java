/*
 * Static holders filled from the backend result and read elsewhere, plus two thin wrappers that
 * log analytics events through MainApplication.analytics.
 */
package config;

import android.os.Bundle;

import net.galsano.lucky.activity.MainApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App-wide config from the backend's app_data "result", and the analytics logger.
 */
public final class AppConfig {
    /**
     * Null until the backend result is stored.
     */
    public static JSONObject config;
    /** server_setting_details and google_review_* come from the same result object. */
    public static JSONObject settings;
    /** privacy_policies_url and telegram_channel come from the same result object. */
    public static JSONObject remoteConfig;
    public static JSONArray servers;
    /** app_load_timeout, in milliseconds: the delay before the in-app update check. */
    public static long loadTimeout;
    /**
     * Empty until the country lookup runs, so checks made before then match no country.
     */
    public static String userCountry = "";

    public static void logEvent(String event) {
        MainApplication.analytics.logEvent(event, null);
    }

    public static void logEventWithValue(String event, String value) {
        // The value travels under the single key "value".
        Bundle params = new Bundle();
        params.putString("value", value);
        MainApplication.analytics.logEvent(event, params);
    }
}
