/*
 * Static checks that decide which analytics events and parameters may pass, based on fixed sets of
 * reserved names; isAllowedEvent can also modify the bundle it approves.
 */
package events;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Firebase analytics-connector filters for origins, events and parameters. */
public final class EventFilter {
    /** The SDK's own origins: not relayed, no listeners. */
    public static final Set<String> excludedOrigins = new HashSet<>(Arrays.asList("auto", "app", "am"));
    /**
     * Event names that are rejected by name alone, before params are looked at.
     */
    static final Set<String> reservedEvents = new HashSet<>(Arrays.asList("_e", "_f", "_iap", "_s", "_au", "_ui", "_cd"));
    /**
     * Any of these keys in the bundle rejects the event.
     */
    static final String[] reservedParams = {"_r", "_dbg"};

    /** False for a reserved event name or a reserved param key. */
    public static boolean hasAllowedParams(Bundle params, String name) {
        if (reservedEvents.contains(name)) {
            return false;
        }
        for (String key : reservedParams) {
            // A null bundle has no reserved keys, so only the name decides.
            if (params != null && params.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /** Campaign events ("_cmp") pass only from fcm, fdl or fiam, tagged "_cis" = origin + "_integration". */
    public static boolean isAllowedEvent(String origin, String name, Bundle params) {
        if (!"_cmp".equals(name)) {
            return true;
        }
        if (params == null || !Arrays.asList("fcm", "fdl", "fiam").contains(origin)) {
            return false;
        }
        // Mutates the caller's bundle: origin fcm gets _cis = fcm_integration.
        params.putString("_cis", origin + "_integration");
        return true;
    }
}
