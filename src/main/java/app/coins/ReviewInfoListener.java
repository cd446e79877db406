/*
 * Completion handler for the review-info request. On success it stores the ReviewInfo in the
 * owning RatingPrompter; otherwise it logs any exception under RatingPrompter.TAG.
 */
package app.coins;

import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewInfoListener implements OnCompleteListener<ReviewInfo> {
    /**
     * The prompter whose reviewInfo field receives the result.
     */
    public final RatingPrompter owner;

    public ReviewInfoListener(RatingPrompter owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // Stores getResult() only when isSuccessful() is true. On failure, reviewInfo keeps its previous value.
        if (task.isSuccessful()) {
            owner.reviewInfo = task.getResult();
        } else if (task.getException() != null) {
            Log.d(RatingPrompter.TAG, task.getException().toString());
        }
    }
}
