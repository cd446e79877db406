package app.gameview;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import app.game.play.GameController;
import app.rate.BaseGameTextureView;
import app.rate.WeakHandler;

import java.util.ArrayList;

public abstract class GameView2 extends BaseGameTextureView {

    public ScaledGameEngine scaledEngine;

    public GameViewListener listener = null;

    public static interface GameViewListener {
    }

    /**
     * Sets the moves to be used for autoplay.
     *
     * @param moves An array of moves, each move being a sequence of cells.
     */
    public void setAutoPlayMoves(ArrayList<ArrayList<Point>> moves) {
        // The engine must be a GameController; any other type throws ClassCastException.
        GameController engine = (GameController) scaledEngine;
        engine.hintMoveSet = moves;

        // Resets the hint timer and dismisses the current hint, so the previous hint is not left
        // on screen.
        engine.hintTimer = 0;

        engine.tutorialHint.dismissHint();
    }

    /**
     * Sets the number of "extra" moves for the current game. 0 means to not add
     * any.
     *
     * @param numMoves Number of moves to add.
     */
    public void setExtraMoves(int numMoves) {
        GameController engine = (GameController) scaledEngine;
        // Zero queues nothing. Other counts go to the engine thread in arg1 of message type 4 and
        // are not applied here.
        if (numMoves != 0) {
            engine.postMessage(4, numMoves, 0, null);
        }
    }

    /**
     * Enable/disable hint processing by sending a message to the engine
     * thread.
     *
     * @param enabled True if hints are enabled, false otherwise.
     */
    public void setHintEnabled(boolean enabled) {
        // The flag travels as 1 or 0 in arg1 and takes effect when the engine thread handles the
        // message.
        final int MSG_HINT = 3;
        ((GameController) scaledEngine).postMessage(
                MSG_HINT,
                enabled ? 1 : 0, 0, null);
    }

    /**
     * Defines how much to zoom the game tiles based on level data.
     *
     * @param zoomFactor Zoom factor.
     */
    public void setObjectsZoomFactor(float zoomFactor) {
        scaledEngine.objectsZoom = zoomFactor;
    }

    /**
     * We want the board to be square so we make it square here.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the smaller size: 1080 by 1920 gives a 1080 by 1080 board.
        int size = Math.min(width, height);

        setMeasuredDimension(size, size);
    }

    public static final int[] messageIds = {1, 2, 3, 4, 5};
    public GameViewRef handler = new GameViewRef(this);

    public void setGameViewListener(GameViewListener listener) {
        this.listener = listener;
    }

    public GameView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createEngine has set engine in the super constructor; scaledEngine is the same instance.
        scaledEngine = (ScaledGameEngine) engine;
    }

    public static class GameViewRef extends WeakHandler<GameView2> {
        public GameViewRef(GameView2 t) {
            super(t);
        }
    }
}
