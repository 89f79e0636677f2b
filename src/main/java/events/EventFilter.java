package events;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Firebase analytics-connector filters for origins, events and parameters. */
public final class EventFilter {
    /** Origins the SDK logs for itself; the connector neither relays nor registers them. */
    public static final Set<String> excludedOrigins = new HashSet<>(Arrays.asList("auto", "app", "am"));
    static final Set<String> reservedEvents = new HashSet<>(Arrays.asList("_e", "_f", "_iap", "_s", "_au", "_ui", "_cd"));
    static final String[] reservedParams = {"_r", "_dbg"};

    /** False for an event name the SDK reserves or params carrying a reserved key. */
    public static boolean hasAllowedParams(Bundle params, String name) {
        if (reservedEvents.contains(name)) {
            return false;
        }
        for (String key : reservedParams) {
            if (params != null && params.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /** A campaign event ("_cmp") passes only from fcm, fdl or fiam, tagged with "_cis" = origin + "_integration". */
    public static boolean isAllowedEvent(String origin, String name, Bundle params) {
        if (!"_cmp".equals(name)) {
            return true;
        }
        if (params == null || !Arrays.asList("fcm", "fdl", "fiam").contains(origin)) {
            return false;
        }
        params.putString("_cis", origin + "_integration");
        return true;
    }
}
