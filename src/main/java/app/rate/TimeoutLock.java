/*
 * A ReentrantLock whose timed tryLock reports an interrupt as a failed attempt instead of
 * throwing; the other overrides just delegate.
 */
package app.rate;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class TimeoutLock  extends ReentrantLock {
    @Override
    public void lock() {
        super.lock();
    }

    @Override
    public boolean tryLock() {
        return super.tryLock();
    }

    @Override
    public boolean tryLock(long timeout, TimeUnit unit) {
        try {
            return super.tryLock(timeout, unit);
        }
        catch (InterruptedException ex) {
            // The interrupt flag is restored so code further up can still see it.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public void unlock() {
        super.unlock();
    }
}
