package app.gameview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.garvorix.match3base.views.LevelInstructionsView;

/**
 * Class to capture and "eat" touches so they don't pass through the panel.
 */
public class InstructionsTouchListener implements View.OnTouchListener {
    /**
     * The view argument is not stored; every panel gets the same behaviour.
     */
    public InstructionsTouchListener(
            LevelInstructionsView instructionsView) {
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
