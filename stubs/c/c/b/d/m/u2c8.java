// Stand-in for Google Play services Tasks (TaskExecutors): the main-thread executor.
package c.c.b.d.m;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class u2c8 {
    public static final Executor ʺ = command -> new Handler(Looper.getMainLooper()).post(command);
}
