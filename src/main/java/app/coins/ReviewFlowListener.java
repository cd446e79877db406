package app.coins;

import android.util.Log;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewFlowListener implements OnCompleteListener<Void> {

    public ReviewFlowListener(RatingPrompter ratingPrompter) {
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Logs "Completed" when isSuccessful() is true. Otherwise it logs getException() only if it is non-null.
        if (task.isSuccessful()) {
            Log.d(RatingPrompter.TAG, "Completed");
        } else if (task.getException() != null) {
            Log.d(RatingPrompter.TAG, task.getException().toString());
        }
    }

}
