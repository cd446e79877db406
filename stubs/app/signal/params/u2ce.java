// Stand-in for Google Mobile Ads: a feature flag with its default value.
package app.signal.params;

public class u2ce<T> {
    final T defaultValue;

    public u2ce(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
