// Stand-in for Google Play services utilities (Tasks.await/forResult/forException, Objects, Preconditions, ApiException, ads logging, component enabling): plain local versions.
package c.c.b.d.c;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import c.c.b.d.m.g;
import c.c.b.d.m.u2c6;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.ExecutionException;

public final class u2ba {

    private static final String ADS_TAG = "Ads";

    /** Tasks.await: blocks until the task is complete; its failure comes as an ExecutionException. */
    public static <TResult> TResult ʺ(u2c6<TResult> task) throws ExecutionException, InterruptedException {
        g<TResult> impl = (g<TResult>) task;
        impl.waitForCompletion();
        if (impl.ˊ()) {
            return impl.ˆ();
        }
        throw new ExecutionException(impl.ˁ());
    }

    /** Tasks.forResult */
    public static <TResult> u2c6<TResult> w(TResult result) {
        g<TResult> task = new g<>();
        task.ˎ(result);
        return task;
    }

    /** Tasks.forException */
    public static <TResult> u2c6<TResult> v(Exception e) {
        g<TResult> task = new g<>();
        task.fail(e);
        return task;
    }

    /** The API exception for a failed status. */
    public static c.c.b.d.d.a.u2bb y(Status status) {
        return new c.c.b.d.d.a.u2bb(status);
    }

    /** Objects.equal */
    public static boolean r(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** Preconditions.checkNotNull */
    public static <T> T ˑ(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** Preconditions.checkState */
    public static void ˢ(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static void w3(String message) {
        Log.w(ADS_TAG, message);
    }

    public static void l3(String message, Throwable t) {
        Log.e(ADS_TAG, message, t);
    }

    public static void g3(String message, Throwable t) {
        Log.e(ADS_TAG, message, t);
    }

    public static void p3(String message, Throwable t) {
        Log.w(ADS_TAG, message, t);
    }

    /** Sets a component's enabled state; a component the manifest does not declare is left alone. */
    public static void z(PackageManager packageManager, ComponentName component, int state) {
        try {
            packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
        } catch (IllegalArgumentException e) {
            Log.d("ServicesStandIn", "Component not declared: " + component.getClassName());
        }
    }
}
