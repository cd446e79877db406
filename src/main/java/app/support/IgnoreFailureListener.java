package app.support;

/**
 * Receives the exception in ʼ and discards it; nothing is logged or rethrown.
 */
public final class IgnoreFailureListener implements c.c.b.d.m.u2be {

    @Override
    public void ʼ(Exception e) {
    }

}
