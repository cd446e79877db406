// Stand-in for Google Play services Tasks (OnFailureListener): called with the failure.
package c.c.b.d.m;

public interface u2be {
    void ʼ(Exception e);
}
