// Stand-in for Play In-App Review: ReviewManager; launching the review flow completes at once, with no UI.
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.play.core.review.internal.ReviewService;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.internal.TaskCompletionSource;

public class ReviewManager {
    public final ReviewService service;

    public ReviewManager(ReviewService service) {
        this.service = service;
    }

    public Task<Void> launchReviewFlow(Context context, ReviewInfo reviewInfo) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.task;
    }
}
