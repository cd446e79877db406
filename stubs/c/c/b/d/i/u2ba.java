// Stand-in for Google Play Instant (InstantApps): the API key.
package c.c.b.d.i;

public final class u2ba {

    public static final c.c.b.d.d.a.u2ba.u2c0<instantapps.internal.u2bf> ʺ = new c.c.b.d.d.a.u2ba.u2c0<>();
}
