package ads.core;

/**
 * Callback that an {@link AdMediator} must have before it shows an ad.
 */
public interface AdCallback
{
}
