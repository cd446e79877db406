// Stand-in for Play Core tasks: the main-thread executor.
package c.c.b.e.a.g;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class u2be {
    public static final Executor ʺ = new Handler(Looper.getMainLooper())::post;
}
