package app.coins;

import android.util.Log;

import c.c.b.e.a.g.u2cf;

public class ReviewFlowListener implements c.c.b.e.a.g.u2ba<Void> {

    public ReviewFlowListener(RatingPrompter totally_sniped_rating) {
    }

    @Override
    public void ʺ(u2cf<Void> task) {
        // Logs "Completed" when ʿ() is true. Otherwise it logs ʽ() only if it is non-null.
        if (task.ʿ()) {
            Log.d(RatingPrompter.TAG, "Completed");
        } else if (task.ʽ() != null) {
            Log.d(RatingPrompter.TAG, task.ʽ().toString());
        }
    }

}
