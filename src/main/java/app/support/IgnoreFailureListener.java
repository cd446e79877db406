package app.support;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Receives the exception and discards it; nothing is logged or rethrown.
 */
public final class IgnoreFailureListener implements OnFailureListener {

    @Override
    public void onFailure(Exception e) {
    }

}
