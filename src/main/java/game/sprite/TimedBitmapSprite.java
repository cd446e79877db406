/*
 * Bitmap sprite that shrinks from full size to nothing over its life, created with both layer and
 * ordinal set to -1.
 */
package game.sprite;

import app.rate.ScaledBitmap;

public class TimedBitmapSprite extends BitmapSprite {

    public TimedBitmapSprite(ScaledBitmap image, float x, float y, float life) {
        super(-1, -1, image, x, y, life);
    }

    @Override
    public boolean isExpiring() {
        return true;
    }
}
