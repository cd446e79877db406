// Stand-in for AndroidX NotificationCompat.Builder: builds through android.app.Notification.Builder.
package b.d.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class u2be {
    final Context context;
    final String channelId;
    /** Holds the icon and time of the notification to build. */
    public final Notification ˋ = new Notification();
    public PendingIntent ʿ;
    CharSequence title;
    CharSequence text;

    public u2be(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** setContentTitle */
    public u2be ʾ(CharSequence title) {
        this.title = title;
        return this;
    }

    /** setContentText */
    public u2be ʽ(CharSequence text) {
        this.text = text;
        return this;
    }

    /** build */
    @SuppressWarnings("deprecation")
    public Notification ʺ() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        return builder.setSmallIcon(ˋ.icon)
                .setWhen(ˋ.when)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(ʿ)
                .build();
    }
}
