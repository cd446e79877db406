/*
 * Text sprite drawn at the middle of the canvas regardless of grid scale. It expires through
 * TextSprite's countdown.
 */
package game.sprite;

import android.content.Context;
import android.graphics.Canvas;

public class CenteredTextSprite extends TextSprite {

    public CenteredTextSprite(Context context, float duration, String text) {
        super(context, duration, text);
    }

    @Override
    public void draw(Canvas canvas, float squareSize) {
        // drawText's y is the baseline, and the measured bounds sit relative to it, so subtracting
        // their centre puts the middle of the text at the middle of the canvas.
        int x = (canvas.getWidth() / 2) - bounds.centerX();
        int y = (canvas.getHeight() / 2) - bounds.centerY();
        canvas.drawText(text, x, y, paint);
    }

}
