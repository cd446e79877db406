/*
 * Moves a bitmap in a straight line between two grid positions over a set duration, after an
 * optional delay, and remembers the column and row it came from. update first uses up the delay
 * and carries any overshoot into the movement, then counts the duration down. draw interpolates
 * the position from the time remaining.
 */
package game.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.rate.ScaledBitmap;

public class TweenBitmapSprite extends Sprite {

    public int fromColumn;
    public int fromRow;
    public ScaledBitmap image;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float delay;
    public float totalDuration;
    public float timeLeft;
    public Paint paint;
    public boolean autoStart;

    public TweenBitmapSprite(int layer, int ordinal, int fromColumn, int fromRow, ScaledBitmap image, float startX, float startY, float endX, float endY, float delay, float duration) {
        super(layer, ordinal);

        this.fromColumn = fromColumn;
        this.fromRow = fromRow;
        this.image = image;
        this.delay = delay;
        this.totalDuration = duration;
        this.timeLeft = duration;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        paint = new Paint();
        paint.setAntiAlias(false);
        this.autoStart = true;
    }

    @Override
    public void draw(Canvas canvas, float squareSize) {
        // The bitmap is hidden during the delay only when autoStart is false. autoStart defaults
        // to true, so the bitmap is normally drawn at its start position while waiting.
        if (delay > 0.0f && !autoStart) {
            return;
        }
        // percent stays 0 until the delay ends, because timeLeft still equals the full duration.
        // For example, duration 0.4 and timeLeft 0.1 give 0.75 of the way.
        float percent = 1.0f - (timeLeft / totalDuration);
        float x = startX + ((endX - startX) * percent);
        float y = startY + ((endY - startY) * percent);
        x *= squareSize;
        y *= squareSize;
        canvas.drawBitmap(image.bitmap, x, y, paint);
    }

    @Override
    public void update(float deltaTimeS) {
        if (timeLeft <= 0f) {
            return;
        }
        if (delay > 0f) {
            delay -= deltaTimeS;
            if (delay < 0f) {
                // For example, a delay of 0.05 with a 0.2 s frame leaves delay at -0.15. So 0.15 s
                // of movement runs this frame and delay becomes exactly 0.
                deltaTimeS = -delay;
                delay = 0f;
            }
        }
        if (delay == 0f) {
            // The exact-zero test holds after the overshoot branch sets delay to 0f. timeLeft is
            // not clamped, so it can end slightly negative, which isFinished still treats as done.
            timeLeft -= deltaTimeS;
        }
    }

    @Override
    public boolean isFinished() {
        return timeLeft <= 0f;
    }

}
