package app.coins;

import android.util.Log;

import c.c.b.e.a.g.u2cf;

import com.google.android.play.core.review.ReviewInfo;

public class ReviewInfoListener implements c.c.b.e.a.g.u2ba<ReviewInfo> {
    public final RatingPrompter owner;

    public ReviewInfoListener(RatingPrompter owner) {
        this.owner = owner;
    }

    @Override
    public void ʺ(u2cf<ReviewInfo> task) {
        // Stores ʾ() only when ʿ() is true. On failure, reviewInfo keeps its previous value.
        if (task.ʿ()) {
            owner.reviewInfo = task.ʾ();
        } else if (task.ʽ() != null) {
            Log.d(RatingPrompter.TAG, task.ʽ().toString());
        }
    }
}
