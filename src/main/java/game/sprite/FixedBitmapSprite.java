/*
 * Bitmap sprite with isExpiring false, so BitmapSprite draws it growing from zero to full width as
 * its life runs out.
 */
package game.sprite;

import app.rate.ScaledBitmap;

public class FixedBitmapSprite extends BitmapSprite {

    public FixedBitmapSprite(int layer, int ordinal, ScaledBitmap image, float x, float y, float life) {
        super(layer, ordinal, image, x, y, life);
    }

    @Override
    public boolean isExpiring() {
        return false;
    }
}
