/*
 * Panel shown at the start of a level, with a title, two text blocks around an image, and an OK
 * button. The constructor inflates the layout into this view. Outside edit mode it also caches the
 * children, sends touches on the whole panel to InstructionsTouchListener and clicks on OK to
 * InstructionsCloseListener, and styles the texts. Fields stay null in edit mode, so
 * setNewLevelTitle must only be called on a view built at run time.
 */
package com.garvorix.match3base.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gameview.InstructionsTouchListener;
import app.gameview.InstructionsCloseListener;

import com.garvorix.match3Game.R;

public class LevelInstructionsView extends LinearLayout {

    public TextView  titleView;
    public TextView  informationView1;
    public ImageView informationImage;
    public TextView  informationView2;
    public Button    okButton;

    private static void setTextViewShadow(TextView label) {

        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setShadowLayer(15f,
                             3f,
                             6f,
                             Color.BLACK);
    }
    public LevelInstructionsView(Context context,
                                 AttributeSet attributeSet) {

        super(context,
              attributeSet);

        // Inflating into a parent with attach returns that parent, so view is this panel.
        View view = inflate(context,
                            R.layout.view_level_instructions,
                            this);

        // The editor preview only needs the layout, so the lookups and listeners are skipped
        // there.
        if (!isInEditMode()) {

            titleView = (TextView)view.findViewById(R.id.textViewLevelStartTitle);
            informationView1 = (TextView)view.findViewById(R.id.textViewLevelStartInformation1);
            informationImage = (ImageView)view.findViewById(R.id.imageViewLevelStartInformation1);
            informationView2 = (TextView)view.findViewById(R.id.textViewLevelStartInformation2);
            okButton = (Button)view.findViewById(R.id.buttonLevelStartOk);

            // Both listeners receive the panel itself so they can act on it.
            setOnTouchListener(new InstructionsTouchListener(this));
            okButton.setOnClickListener(new InstructionsCloseListener(this));

            setTextViewShadow(titleView);
            setTextViewShadow(informationView1);
            setTextViewShadow(informationView2);
        }
    }



    public void setNewLevelTitle(int level) {

        Context context = getContext();

        // The title is shown on two lines, e.g. level 7 gives the "level" string, a line break,
        // then "7".
        titleView.setText(context.getString(R.string.level) +
                          "\n" + String.valueOf(level));
    }
}
