// Stand-in for Google Mobile Ads' MobileAds initializer: counts initialize calls (no SDK here).
package admob;

import android.content.Context;

public final class AdsInitializer {
    private static final AdsInitializer INSTANCE = new AdsInitializer();
    public static int initCount;

    public static AdsInitializer getInstance() { return INSTANCE; }

    /**
     * Only counts calls; the listener is never called, unlike MobileAds, which reports completion
     * to it.
     */
    public synchronized void initialize(Context context, Object listener) { initCount++; }
}
