/*
 * Runnable that, when run, queues a SessionRequest on the app component's session handler,
 * carrying the account name, token, notification flag and result reference given to the
 * constructor.
 */
package app.tasks;

import java.util.concurrent.atomic.AtomicReference;

public final class RefreshTask implements Runnable {
    public final String accountName;
    public final AtomicReference resultRef;
    public final boolean showNotification;
    public final AppComponent appComponent;
    public final String token;

    @Override // java.lang.Runnable
    public final void run() {
        // The handler is looked up when the task executes, not at construction, so run() uses
        // whichever handler the manager returns at that moment.
        SessionHandler sessionHandler = this.appComponent.manager.getSessionHandler();
        AtomicReference atomicReference = this.resultRef;
        String accountName = this.accountName;
        String token = this.token;
        boolean showNotification = this.showNotification;
        sessionHandler.checkState();
        sessionHandler.checkReady();
        SessionResult sessionResult = sessionHandler.getSessionResult(false);
        // run() returns nothing, so a result can only reach the caller through the AtomicReference
        // that is passed into this request.
        sessionHandler.enqueue(new SessionRequest(sessionHandler, atomicReference, null, accountName, token, showNotification, sessionResult));
    }

    public RefreshTask(AppComponent appComponent, AtomicReference atomicReference, String accountName, String token, boolean showNotification) {
        this.appComponent = appComponent;
        this.resultRef = atomicReference;
        this.accountName = accountName;
        this.token = token;
        this.showNotification = showNotification;
    }
}
