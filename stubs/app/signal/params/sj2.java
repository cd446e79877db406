// Stand-in for Google Mobile Ads: holder of the flag reader.
package app.signal.params;

public class sj2 {
    public static final sj2 ˇ = new sj2();

    public final Flags ʿ = new Flags();

    public static final class Flags {
        /** No flags are served remotely, so each flag reads as its default. */
        public <T> T ʺ(u2ce<T> flag) {
            return flag.defaultValue;
        }
    }
}
