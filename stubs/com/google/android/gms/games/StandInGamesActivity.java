// Stand-in for Google Play Games (the leaderboard and achievements screens): shows a title and a line of text; back closes it.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the Play Games screens, which list achievements or rankings, this shows only the fixed
 * text it is given.
 */
public class StandInGamesActivity extends Activity {

    public static Intent intent(Context context, String title, String text) {
        return new Intent(context, StandInGamesActivity.class).putExtra("title", title).putExtra("text", text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(24);
        layout.addView(titleView);

        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("text"));
        layout.addView(textView);

        setContentView(layout);
    }
}
