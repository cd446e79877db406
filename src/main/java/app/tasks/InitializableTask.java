/*
 * Tracks one-time initialization of a task and counts tasks on the owning TaskManager: the
 * constructor adds to taskCount, and each successful initialization adds to initializedTaskCount.
 * initialize() asks the subclass through tryInitialize(), while initializeIfNeeded() runs the
 * onInitialize() hook and always succeeds. Both methods throw once the flag is set, and
 * checkInitialized() guards later use.
 */
package app.tasks;

public abstract class InitializableTask extends BaseTask {
    public boolean initialized;

    public InitializableTask(TaskManager taskManager) {
        super(taskManager);
        taskManager.taskCount++;
    }

    // When this returns false, initialize() marks the task as initialized.
    public abstract boolean tryInitialize();

    public final void initialize() {
        boolean nowInitialized;
        if (!this.initialized) {
            if (!tryInitialize()) {
                this.manager.initializedTaskCount.incrementAndGet();
                nowInitialized = true;
            } else {
                nowInitialized = false;
            }
            // A true result from tryInitialize() leaves the flag false and the counter unchanged,
            // so initialize() may be called again later.
            this.initialized = nowInitialized;
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    public final void initializeIfNeeded() {
        if (!this.initialized) {
            onInitialize();
            this.manager.initializedTaskCount.incrementAndGet();
            this.initialized = true;
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    public void onInitialize() {
    }

    public final boolean isInitialized() {
        if (this.initialized) {
            return true;
        }
        return false;
    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
