// Stand-in for Play In-App Review: the review service; its connection runs requests at once.
package com.google.android.play.core.review.internal;

import android.content.Context;
import android.util.Log;

public class ReviewService {
    public static final Logger logger = new Logger();

    public final String packageName;
    public final Connection connection = new Connection();

    public ReviewService(Context context) {
        packageName = context.getPackageName();
    }

    public static final class Logger {
        public void log(int priority, String format, Object[] args) {
            Log.println(priority, "ReviewStandIn", String.format(format, args));
        }
    }

    public static final class Connection {
        /**
         * No binding happens here; the library first binds to the Play Store's review service.
         */
        public void run(Runnable request) {
            request.run();
        }
    }
}
