/*
 * Top bar holding a coin counter plus restart and remove-ads buttons, inflated from view_top_bar.
 * The setters forward text, click listeners and visibility to those children, which are looked up
 * only outside edit mode.
 */
package com.garvorix.utils.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvorix.match3Game.R;

import java.util.Locale;

public class TopBarView extends LinearLayout {
    public TextView coinsText;
    public Button restartButton;
    public Button removeAdsButton;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.view_top_bar, this);
        if (!isInEditMode()) {
            coinsText = (TextView)view.findViewById(R.id.textViewCoinsCount);
            restartButton = (Button)view.findViewById(R.id.top_menu_bar_button_retry);
            removeAdsButton = (Button)view.findViewById(R.id.top_menu_bar_button_remove_ads);
        }
    }

    public void setCoins(double coins) {
        // The cast truncates toward zero, so 12.9 shows as 12 and -0.5 as 0; NaN becomes 0, and
        // values beyond the long range clamp to its limits. %d adds no grouping separators, while
        // the default locale can change the digits used.
        coinsText.setText(String.format(Locale.getDefault(), "%d", (long)coins));
    }

    public void setRemoveAdsButtonOnClickListener(OnClickListener listener) {
        removeAdsButton.setOnClickListener(listener);
    }
    public void setRemoveAdsButtonVisibility(int visibility) {
        removeAdsButton.setVisibility(visibility);
    }

    public void setRestartButtonOnClickListener(OnClickListener listener) {
        restartButton.setOnClickListener(listener);
    }
    public void setRestartButtonVisibility(int visibility) {
        restartButton.setVisibility(visibility);
    }

}
