/*
 * Inflates a layout holding buy and watch buttons plus count and cost labels into this
 * LinearLayout and keeps references to them. Callers attach click handlers through the getters and
 * set the numbers, which are shown formatted for the default locale.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvorix.match3Game.R;

import java.text.NumberFormat;

public class BuyExtraMovesView extends LinearLayout {
    public View buyButton;

    public View watchButton;

    public TextView movesCountView;

    public TextView movesCostView;

    public BuyExtraMovesView(Context context) {
        super(context);
        // Inflation must come first, because the findViewById calls below search the children it
        // adds to this view.
        View.inflate(context, R.layout.view_buy_extra_moves, this);
        buyButton = findViewById(R.id.buttonBuy);
        watchButton = findViewById(R.id.buttonWatchVideo);
        movesCountView = (TextView) findViewById(R.id.textViewExtraMovesCount);
        movesCostView = (TextView) findViewById(R.id.textViewExtraMovesCost);
    }

    public View getBuyButton() {
        return buyButton;
    }


    public View getWatchButton() {
        return watchButton;
    }

    public void setTextViewExtraMovesCost(int cost) {
        // NumberFormat.getInstance follows the default locale, so a cost of 1500 shows as 1,500 in
        // an English locale.
        this.movesCostView.setText(NumberFormat.getInstance().format(cost));
    }

    public void setTextViewExtraMovesCount(int count) {
        this.movesCountView.setText(NumberFormat.getInstance().format(count));
    }
}
