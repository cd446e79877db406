/*
 * Heads-up display for a running level: the level number, the move count and objective progress
 * shown as an image plus "current / overall". The constructor inflates the layout into this view,
 * caches its children and gives each label bold text with a drop shadow. The setters only format
 * values into those cached views. setObjective remembers the last image id so the bitmap is
 * reloaded only when the objective changes.
 */
package com.garvorix.match3base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.AppUtils;

import com.garvorix.match3Game.R;

import java.text.NumberFormat;
import java.util.Locale;

public class GameStateView extends LinearLayout {

    public TextView  levelView;
    public TextView  movesView;
    public TextView  objectiveLabel;
    public ImageView objectiveImage;
    public TextView  objectiveValue;
    /**
     * Formats the level and move numbers with the default locale's grouping, e.g. 12345 becomes
     * "12,345" in a US locale.
     */
    public NumberFormat numberFormat = NumberFormat.getIntegerInstance();
    /**
     * Id of the image currently shown. It is null at first, so the first setObjective call always
     * loads an image.
     */
    public String objectiveImagePath;

    /**
     * Shared label style: bold, with a black shadow of radius 15 offset by (3, 6).
     */
    private static void setTextViewShadow(TextView label) {

        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setShadowLayer(15f,
                             3f,
                             6f,
                             Color.BLACK);
    }

    public GameStateView(Context context,
                         AttributeSet attributeSet) {

        super(context,
              attributeSet);

        // Inflating with this view as parent attaches the children directly, so the findViewById
        // calls below can only run after it.
        View.inflate(getContext(),
                     R.layout.view_game_state,
                     this);

        objectiveImage = (ImageView)findViewById(R.id.imageViewGameObjectiveLabel1);
        objectiveLabel = (TextView)findViewById(R.id.textViewGameObjectiveLabel1);
        objectiveValue = (TextView)findViewById(R.id.textViewGameObjectiveValue1);

        setTextViewShadow(objectiveLabel);
        setTextViewShadow(objectiveValue);
        setTextViewShadow((TextView)findViewById(R.id.textViewMovesLabel));
        // The assignment inside the call both caches the view and styles it.
        setTextViewShadow(movesView = (TextView)findViewById(R.id.textViewMoves));
        setTextViewShadow((TextView)findViewById(R.id.textViewLevelLabel));
        setTextViewShadow(levelView = (TextView)findViewById(R.id.textViewLevel));
    }

    public void setMoves(int moves) {

        movesView.setText(numberFormat.format(moves));
    }

    public void setObjective(String imageId,
                             int current,
                             int overall) {

        objectiveImage.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden text label takes no space next to the image.
        objectiveLabel.setVisibility(View.GONE);

        // imageId must not be null. A null cached path never equals it, so the first call loads.
        if (!imageId.equals(objectiveImagePath)) {

            // The bitmap is loaded before the cached id is updated, so if loading throws, the next
            // call tries again.
            Bitmap bitmap = AppUtils.loadAssetBitmap(getContext(),
                                                     imageId);

            objectiveImagePath = imageId;
            objectiveImage.setImageBitmap(bitmap);
        }

        setProgressText(current,
                        overall);
    }

    public final void setProgressText(int current,
                                      int overall) {

        // Unlike setMoves and setLevel, %d uses no digit grouping: 1234 of 2000 shows as "1234 /
        // 2000".
        String progressString = String.format(Locale.getDefault(),
                                              "%d / %d",
                                              current,
                                              overall);

        objectiveValue.setText(progressString);
    }

    public void setLevel(int level) {

        levelView.setText(numberFormat.format(level));
    }
}
