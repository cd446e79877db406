/*
 * Click listener that hides the given instructions panel with GONE, so it stops taking layout
 * space, whichever view was clicked.
 */
package app.gameview;

import android.view.View;

import com.garvorix.match3base.views.LevelInstructionsView;

public class InstructionsCloseListener implements View.OnClickListener {
    public final LevelInstructionsView instructionsView;

    public InstructionsCloseListener(LevelInstructionsView instructionsView) {
        this.instructionsView = instructionsView;
    }

    @Override
    public void onClick(View v) {
        instructionsView.setVisibility(View.GONE);
    }
}
