// Stand-in for Google Play services Tasks (Continuation): makes the next task from a completed one.
package c.c.b.d.m;

public interface u2ba<TResult, TContinuationResult> {
    TContinuationResult ʺ(u2c6<TResult> task) throws Exception;
}
