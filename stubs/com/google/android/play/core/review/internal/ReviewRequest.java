// Stand-in for Play In-App Review: the review request; completes its task with a ReviewInfo.
package com.google.android.play.core.review.internal;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.internal.TaskCompletionSource;

public class ReviewRequest implements Runnable {
    final TaskCompletionSource<ReviewInfo> result;

    public ReviewRequest(ReviewService service, TaskCompletionSource<ReviewInfo> requestSource,
            TaskCompletionSource<ReviewInfo> result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.setResult(new ReviewInfo());
    }
}
