/*
 * Tracks one set of highlighted grid cells: cells lists them, flags marks each by [x][y], and
 * expiresAt is a wall-clock time in milliseconds.
 */
package app.game.play;

import android.graphics.Paint;
import android.graphics.Point;

import java.util.List;

public class Highlight {
    public long expiresAt;
    public boolean active;
    public long startedAt;
    public List<Point> cells;
    public boolean[][] flags;
    public boolean visible = true;
    public Paint paint = new Paint();

    /**
     * Pushes expiresAt 4000 ms past now, then unmarks the cells before dropping them, because
     * setCellFlags needs a non-null cells.
     */
    public void clearHighlight() {
        expiresAt = System.currentTimeMillis() + 4000;
        active = false;
        if (cells != null) {
            setCellFlags(false);
            cells = null;
        }
    }

    public final void setCellFlags(boolean value) {
        for (int i = 0; i < cells.size(); i++) {
            Point point = cells.get(i);
            flags[point.x][point.y] = value;
        }
    }
}
