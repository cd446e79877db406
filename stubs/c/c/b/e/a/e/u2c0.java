// Stand-in for Play In-App Review: the review service; its connection runs requests at once.
package c.c.b.e.a.e;

import android.content.Context;
import android.util.Log;

public class u2c0 {
    public static final Logger ʼ = new Logger();

    public final String ʻ;
    public final Connection ʺ = new Connection();

    public u2c0(Context context) {
        ʻ = context.getPackageName();
    }

    public static final class Logger {
        public void ʻ(int priority, String format, Object[] args) {
            Log.println(priority, "ReviewStandIn", String.format(format, args));
        }
    }

    public static final class Connection {
        public void ʺ(Runnable request) {
            request.run();
        }
    }
}
