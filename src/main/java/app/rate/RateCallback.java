package app.rate;

/**
 * The rate listeners pass rate_response_rate, rate_response_later or rate_response_never.
 */
public interface RateCallback {
    /**
     * Called with the user's answer to the rate prompt.
     *
     * @param response How the user responded.
     */
    void onRateResponse(String response);
}
