// Stand-in for Google Play services Tasks (Task): the outcome of an asynchronous call; g is the only implementation.
package c.c.b.d.m;

import android.app.Activity;

public abstract class u2c6<TResult> {

    /** True when the task completed with a result. */
    public abstract boolean ˊ();

    /** The failure, or null. */
    public abstract Exception ˁ();

    /** The result; throws if the task is not complete or failed. */
    public abstract TResult ˆ();

    /** The result; throws the failure itself if it is of the given type. */
    public abstract <X extends c.c.b.d.d.a.u2bb> TResult ˇ(Class<X> exceptionType) throws X;

    /** Runs the listener on the main thread once the task is complete. */
    public abstract u2c6<TResult> ʻ(Activity activity, u2bd<TResult> listener);

    /** The same call under its plain name. */
    public u2c6<TResult> addOnCompleteListener(Activity activity, u2bd<TResult> listener) {
        return ʻ(activity, listener);
    }
}
