// Stand-in for GMA's OnUserEarnedRewardListener: told when a rewarded ad grants its reward.
package listener;

public interface RewardEarnedListener {
    /**
     * Takes no reward item, unlike GMA's onUserEarnedReward, which receives a RewardItem with its
     * type and amount.
     */
    void onComplete();
}
