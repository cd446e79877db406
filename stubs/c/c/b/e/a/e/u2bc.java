// Stand-in for Play In-App Review: ReviewManager; launching the review flow completes at once, with no UI.
package c.c.b.e.a.e;

import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;

import c.c.b.e.a.g.u2cb;
import c.c.b.e.a.g.u2cf;

public class u2bc {
    public final u2c0 ʺ;

    public u2bc(u2c0 service) {
        ʺ = service;
    }

    /** launchReviewFlow */
    public u2cf<Void> ʺ(Context context, ReviewInfo reviewInfo) {
        u2cb<Void> source = new u2cb<>();
        source.setResult(null);
        return source.ʺ;
    }
}
