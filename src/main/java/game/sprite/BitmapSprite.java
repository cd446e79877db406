/*
 * Draws a bitmap at a grid position and scales it about its centre as its life runs down. Expiring
 * sprites shrink from full width to nothing; the others grow from nothing to full width. update
 * counts remaining life down to zero, and the sprite reports finished once life reaches zero.
 */
package game.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.rate.ScaledBitmap;

public abstract class BitmapSprite extends Sprite {

    public ScaledBitmap image;
    public float x;
    public float y;
    public float maxLife;
    public float remainingLife;
    public RectF bounds;
    public Paint paint;

    public BitmapSprite(int layer, int ordinal, ScaledBitmap image, float x, float y, float life) {
        super(layer, ordinal);
        this.image = image;
        this.x = x;
        this.y = y;
        this.maxLife = life;
        this.remainingLife = life;
        bounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(false);
    }

    public abstract boolean isExpiring();

    @Override
    public void draw(Canvas canvas, float squareSize) {
        float realX = x * squareSize;
        float realY = y * squareSize;
        final float width = image.bitmap.getWidth();
        float size;
        if (isExpiring()) {
            // For example, with width 100, maxLife 2 and remainingLife 0.5, an expiring sprite is
            // 25 wide and a growing one is 75. A maxLife of 0 makes the ratio NaN or infinite.
            size = (remainingLife / maxLife) * width;
        } else {
            size = ((maxLife - remainingLife) / maxLife) * width;
        }
        // Half the size difference goes on each side, which keeps the image centred in its
        // full-width cell; size 25 with width 100 gives a 37.5 offset. Height is never read, so
        // the destination rectangle is always square.
        float sizeDiff = (width - size) / 2.0f;
        bounds.left = realX + sizeDiff;
        bounds.top = realY + sizeDiff;
        bounds.right = bounds.left + size;
        bounds.bottom = bounds.top + size;
        canvas.drawBitmap(image.bitmap, null, bounds, paint);
    }

    @Override
    public void update(float deltaTimeS) {
        if (remainingLife <= 0.0f) {
            return;
        }
        // Clamped at zero so isFinished and the size ratio never see negative life.
        remainingLife -= deltaTimeS;
        if (remainingLife < 0.0f) {
            remainingLife = 0.0f;
        }
    }

    @Override
    public boolean isFinished() {
        return remainingLife <= 0.0f;
    }

}
