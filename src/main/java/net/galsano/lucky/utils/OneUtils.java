/*
 * Picks a backend domain by index from a string-array resource, reading the resource again on
 * every call.
 */
package net.galsano.lucky.utils;

import net.galsano.lucky.activity.MainApplication;

import vpn66.vpnforfree.lucky.tunnel.R;

/**
 * The backend domain setting. The domains are the backend_domains array resource, which points
 * at the backend stand-in on this machine.
 */
public final class OneUtils {
    public static int loaded = 1;

    /** The domains are stored as they are, so they are handed on unchanged. */
    public static String decodeValue(String value) {
        return value;
    }

    /** The domain at index, wrapping around the list. */
    public static String getDomain(int index, MainApplication context, int fallbackIndex) {
        String[] domains = context.getResources().getStringArray(R.array.backend_domains);
        // floorMod keeps any index in range: with 3 domains, index 4 gives 1 and index -1 gives 2;
        // an empty array makes floorMod throw ArithmeticException.
        return domains[Math.floorMod(index, domains.length)];
    }
}
