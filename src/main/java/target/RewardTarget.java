package target;

/**
 * Whatever receives a reward of the add-time flow.
 */
public interface RewardTarget {
}
