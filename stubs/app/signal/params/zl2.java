// Stand-in for Google Mobile Ads: the banner's ad manager; ˁ is the loaded ad, null until a load.
package app.signal.params;

public class zl2 {
    public ik2 ˁ;
}
