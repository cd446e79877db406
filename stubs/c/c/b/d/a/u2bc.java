// Stand-in for Google Mobile Ads: AdListener; e() is onAdClicked.
package c.c.b.d.a;

public abstract class u2bc {
    public void e() {
    }
}
