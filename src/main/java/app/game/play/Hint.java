/*
 * Picks the first available swap on a board, scanned without a random offset, and keeps its two
 * cells as a hint; when no swap exists, the hint is switched off.
 */
package app.game.play;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class Hint {
    public ArrayList<Point> hintCells;
    public PointF hintPosition;
    public int hintIndex;
    public boolean hintEnabled;

    public Hint(Board board, boolean useHint) {
        hintEnabled = useHint;
        if (hintEnabled) {
            SwapMove move = board.findPossibleSwap(false);
            if (move != null) {
                hintCells = new ArrayList<Point>();
                hintCells.add(move.from);
                hintCells.add(move.to);
                hintIndex = 0;
                // hintIndex and hintPosition are set only when a move exists.
                hintPosition = new PointF();
            } else {
                dismissHint();
            }
        }
    }

    public void dismissHint() {
        hintEnabled = false;
    }
}
