// Stand-in for Google Mobile Ads: the settings service interface.
package app.signal.params;

public interface wk2 {
    void z4(ga settings);

    void d0();

    void J6(String appId, c.c.b.d.f.u2bb<?> listener);

    void l3(boolean muted);
}
