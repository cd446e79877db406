package ads.core;

/**
 * Type of the host of an {@link AdProvider}; implemented by {@link AdMediator}.
 */
public interface AdHost
{
    /**
     * Called by a provider when the user has earned the reward of the ad it showed.
     */
    void onReward(AdProvider provider);
}
