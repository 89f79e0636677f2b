package adload;

import com.google.android.gms.internal.ads.yt;

/**
 * The rewarded-ad load callback of l_2.
 */
public interface AdLoadListener {
    void onResult(boolean loaded, yt rewardedAd);
}
