/*
 * Carries the two cells of a swap and the runs of three or more it would create, as built by
 * Board.trySwap.
 */
package app.game.play;

import android.graphics.Point;

import java.util.List;

public class SwapMove {
    public Point from;
    public Point to;
    public List<List<Point>> matches;

    public SwapMove(Point from, Point to, List<List<Point>> matches) {
        super();
        this.from = from;
        this.to = to;
        this.matches = matches;
    }
}
