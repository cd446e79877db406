package ads.core;

/**
 * Type of the host of an {@link AdProvider}; implemented by {@link AdMediator}.
 */
public interface AdHost
{
}
