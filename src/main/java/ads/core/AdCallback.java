package ads.core;

/**
 * Callback that an {@link AdMediator} must have before it shows an ad.
 */
public interface AdCallback
{
    /**
     * Called when the user has earned the reward of the ad shown for the given placement and scene.
     */
    void onReward(String placement, String scene, int amount);
}
