/*
 * Inflates a button layout with a label and a coin image into this LinearLayout; callers set the
 * label text and show or hide the coin.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvorix.match3Game.R;

public class WatchVideoButton extends LinearLayout {
    public TextView buttonText;

    public WatchVideoButton(Context context) {
        super(context);
        View.inflate(context, R.layout.button_watch_rewarded_video, this);
        buttonText = (TextView) findViewById(R.id.textViewButtonText);
    }

    public void setCoinImageViewVisible(boolean visible) {
        // GONE takes the coin out of layout, so no empty gap remains.
        findViewById(R.id.imageViewCoin).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(String text) {
        buttonText.setText(text);
    }

}
