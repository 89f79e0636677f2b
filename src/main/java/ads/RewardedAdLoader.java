/*
 * Starts a rewarded-ad load for a placement from its constructor and reports only through the
 * listener.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;


import org.json.JSONObject;

import adload.AdLoadListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The rewarded-ad loader of one placement. A placement without config reports a failed load on the main thread.
 */
public final class RewardedAdLoader {
    public RewardedAdLoader(Activity activity, String placement, AdLoadListener listener) {
        // Rewarded placements always ask with showNow false.
        JSONObject config = AdServices.getConfig(placement, false);
        if (config == null) {
            // Because the failure is posted, the listener never runs before the constructor
            // returns.
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false, null));
            return;
        }
        // The ad unit id comes from the placement config and is an empty string when absent.
        RewardedAd.load(activity, config.optString("ad_unit_id"), listener);
    }
}
