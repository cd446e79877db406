// Stand-in for Google Play services common API (Api): only its ClientKey.
package c.c.b.d.d.a;

public final class u2ba {

    /** ClientKey: names an API. */
    public static final class u2c0<C> {
    }
}
