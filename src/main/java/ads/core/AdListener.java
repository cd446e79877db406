package ads.core;

/**
 * A listener you can attach to a mediator/manager to get callbacks on a various ad events.
 */
public interface AdListener
{
    /**
     * Gets the failing provider, the ad key and a reason text.
     */
    void onAdFailed(AdProvider provider, String adKey, String reason);

    void onAdDisplayed(Ad ad);

    void onAdClicked(Ad ad);
}
