// Stand-in for Google Mobile Ads: the full-screen page of a rewarded ad. It reports shown when it opens;
// when the player closes it, it reports the reward, then dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StandInAdActivity extends Activity {
    private static FullScreenContentCallback pendingCallback;
    private static Runnable pendingReward;

    private FullScreenContentCallback callback;
    private Runnable reward;

    public static void open(Activity activity, FullScreenContentCallback callback, Runnable reward) {
        pendingCallback = callback;
        pendingReward = reward;
        activity.startActivity(new Intent(activity, StandInAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pendingCallback;
        reward = pendingReward;
        pendingCallback = null;
        pendingReward = null;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(this);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setTextSize(32);
        layout.addView(text);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        setContentView(layout);

        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    /** Closing the page, by its button or by back, earns the reward. */
    @Override
    public void finish() {
        super.finish();
        // Any close grants the reward here, even an immediate one, whereas the library grants it
        // only once the ad's reward condition is met.
        if (reward != null) {
            reward.run();
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
        reward = null;
        callback = null;
    }
}
