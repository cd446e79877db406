package support.executor;

import android.os.Handler;
import android.os.Looper;

import support.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Holds an executor that posts tasks to the UI thread and a serial executor wrapping the given one.
 */
public class MainThreadExecutor implements TaskExecutor
{
    /**
     * Bound to the main looper, so tasks given to mainExecutor run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor mainExecutor = new Executor()
    {
        @Override
        public void execute(Runnable command)
        {
            // Always queued, never run inline, even when called from the UI thread.
            mainHandler.post(command);

        }
    };
    public final Executor serialExecutor;

    public MainThreadExecutor(Executor executor)
    {
        serialExecutor = new SerialExecutor(executor);
    }

}
