package ads.core;

/**
 * Logger instance held by the ad manager and mediator; it keeps no state.
 */
public class ErrorLogger
{
}
