package work.constraints;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import common.concurrent.ListenableFuture;

/**
 * A {@link Runnable} that, under the worker's lock, either calls the worker's {@code ʻ()} or hands the given future to the worker's settable future.
 */
public class SetFutureRunnable implements Runnable
{

    public final ConstraintTrackingWorker worker;
    public final ListenableFuture workRequest;

    public SetFutureRunnable(ConstraintTrackingWorker worker, ListenableFuture workRequest)
    {
        this.worker = worker;
        this.workRequest = workRequest;
    }

    @Override
    public void run()
    {
        // Locking worker.ʿ makes the check of ˀ and the call it picks one step for any other code
        // that locks the same object.
        synchronized(worker.ʿ)
        {
            if(worker.ˀ)
            {
                worker.ʻ();
            }
            else
            {
                worker.ˁ.setFuture(workRequest);
            }
        }
    }
}
