package ads.core;

/**
 * A listener for {@link Ad} events.
 * This listener will be invoked when an ad is displayed, clicked or closed.
 */
public interface AdEventListener
{
    void onAdDisplayed(Ad ad);

    void onAdClicked(Ad ad);

    /**
     * AdManager passes closes only to its single event listener.
     */
    void onAdClosed(Ad ad);
}
