/*
 * Returns a fixed API level of 3, which SdkCompat uses on 1.5 releases.
 */
package app.util.compat;

public class LegacySdkVersion implements SdkCompat.SdkVersion {
    @Override
    public int getSdkInt() { return 3; }
}
