package support.future;

import java.util.Objects;

import common.concurrent.ListenableFuture;

/**
 * A {@link BaseFuture} whose result can be set by itself. The result can be set with the {@link #set}, {@link #setException}, and {@link #setFuture} methods. They can
 * only be set once. Only one of them can succeed for a single instance.
 */
public final class SettableFuture<V> extends BaseFuture<V>
{

    /**
     * Sets the value of this {@code SettableFuture} to the given value unless the future has already been set or cancelled.
     *
     * @param value the value the future should hold. Can be null
     * @return true if the value was successfully set.
     */
    public boolean set(V value)
    {
        // A null field means "not yet set", so a null result is stored as the NULL sentinel;
        // storing null itself would leave the future pending.
        Object valueToSet = value == null ? NULL : value;
        if(ATOMIC_HELPER.casValue(this, null, valueToSet))
        {
            BaseFuture.complete(this);
            return true;
        }
        return false;
    }

    /**
     * Sets the result of this {@code SettableFuture} to that of the given future. If this future was already cancelled, the given future is cancelled as
     * well.
     *
     * @param future the value the future should hold.
     * @return true if the value was successfully set.
     */
    @SuppressWarnings("unchecked")
    public boolean setFuture(ListenableFuture<? extends V> future)
    {
        // Throws NullPointerException on a null future before any state of this future changes.
        future.getClass();
        Object localValue = value;
        if(localValue == null)
        {
            // The given future must be a BaseFuture, or this cast fails.
            BaseFuture<? extends V> baseFuture = (BaseFuture<? extends V>) future;
            // A future that is already done has its result copied directly, so no listener is
            // needed.
            if(baseFuture.isDone())
            {
                Object value = getFutureValue(future);
                if(ATOMIC_HELPER.casValue(this, null, value))
                {
                    BaseFuture.complete(this);
                    return true;
                }
                return false;
            }
            // The placeholder is stored first. set, setException and later setFuture calls all CAS
            // from null, so they fail from then on.
            SetFuture valueToSet = new SetFuture<>(this, future);
            if(ATOMIC_HELPER.casValue(this, null, valueToSet))
            {
                try
                {
                    baseFuture.addListener(valueToSet, ListenerExecutor.INSTANCE);
                }
                catch(Throwable t)
                {
                    Failure failure;
                    try
                    {
                        failure = new Failure(t);
                    }
                    catch(Throwable oomMostLikely)
                    {
                        // If even building the Failure throws, the shared fallback instance is
                        // stored instead.
                        failure = Failure.FALLBACK_INSTANCE;
                    }
                    // Only replaces the placeholder if it is still there. The call still returns
                    // true because it claimed this future.
                    ATOMIC_HELPER.casValue(this, valueToSet, failure);
                }
                return true;
            }
            // Lost the race: re-read the value another thread set.
            localValue = value;
        }
        // A cancelled future passes its cancellation, with its interrupt flag, on to the given
        // future.
        if(localValue instanceof Cancellation)
        {
            ((BaseFuture<? extends V>) future).cancel(((Cancellation) localValue).wasInterrupted);
        }
        return false;
    }

    /**
     * Sets the result of this {@code SettableFuture} to the given {@code Throwable}.
     *
     * @param throwable the exception the future should hold.
     * @return true if the exception was successfully set.
     */
    public boolean setException(Throwable throwable)
    {
        // A null throwable throws here, before the state is touched.
        Failure failure = new Failure(Objects.requireNonNull(throwable));
        if(ATOMIC_HELPER.casValue(this, null, failure))
        {
            BaseFuture.complete(this);
            return true;
        }
        return false;
    }
}
