// Stand-in for Google Mobile Ads: the initialization status used when init functionality is unavailable.
package app.signal.params;

public class dm2 {
    public dm2(am2 manager) {
    }
}
