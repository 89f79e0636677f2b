/*
 * Receives whether a rewarded ad loaded and, when it did, the ad itself.
 */
package adload;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The rewarded-ad load callback of ads.RewardedAdLoader.
 */
public interface AdLoadListener {
    void onResult(boolean loaded, RewardedAd rewardedAd);
}
