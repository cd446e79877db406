// Stand-in for Google Play services Tasks (OnSuccessListener): called with the result.
package c.c.b.d.m;

public interface u2bf<TResult> {
    void ʻ(TResult result);
}
