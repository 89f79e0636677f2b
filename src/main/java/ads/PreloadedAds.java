/*
 * Static slot shared by the code that preloads this ad and the code that shows it.
 */
package ads;

import results.ResultCallback;

/** Holds the preloaded "main_before_connect" full-screen ad; null when none is ready. */
public final class PreloadedAds {
    public static ResultCallback mainBeforeConnect;
}
