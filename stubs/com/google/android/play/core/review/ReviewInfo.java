// Stand-in for Play In-App Review: the ReviewInfo a review request yields.
package com.google.android.play.core.review;

public final class ReviewInfo {
    public ReviewInfo() {
    }
}
