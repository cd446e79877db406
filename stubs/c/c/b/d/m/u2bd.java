// Stand-in for Google Play services Tasks (OnCompleteListener): called once the task is complete.
package c.c.b.d.m;

public interface u2bd<TResult> {
    void ʺ(u2c6<TResult> task);
}
