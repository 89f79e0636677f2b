/*
 * Static store of ad placement configs and of the countries where ads are withheld; getConfig
 * gates every placement lookup on the user's country.
 */
package ads;

import org.json.JSONObject;

import java.util.ArrayList;

import config.AppConfig;

/**
 * The ad placements from the backend's ad_services_details, keyed by ad_token_key.
 */
public final class AdServices {
    public static ArrayList limitedCountries = new ArrayList();
    public static JSONObject services = new JSONObject();

    /**
     * A placement's config, or null when it is off or the user's country is in the limited list.
     */
    public static JSONObject getConfig(String placement, boolean showNow) {
        // The match is exact against AppConfig.userCountry, which is lower case once the country
        // lookup has run.
        if (limitedCountries.contains(AppConfig.userCountry)) {
            return null;
        }
        // Also null when the placement is absent or is not a JSON object.
        return services.optJSONObject(placement);
    }
}
