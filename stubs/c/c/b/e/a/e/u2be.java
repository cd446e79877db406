// Stand-in for Play In-App Review: the review request; completes its task with a ReviewInfo.
package c.c.b.e.a.e;

import com.google.android.play.core.review.ReviewInfo;

import c.c.b.e.a.g.u2cb;

public class u2be implements Runnable {
    final u2cb<ReviewInfo> result;

    public u2be(u2c0 service, u2cb<ReviewInfo> requestSource, u2cb<ReviewInfo> result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.setResult(new ReviewInfo());
    }
}
