/*
 * Text that glides in a straight line from a start grid position to an end position while fading
 * from opaque to transparent. Its progress is taken from TextSprite's remaining time.
 */
package game.sprite;

import android.content.Context;
import android.graphics.Canvas;

public class FadingTextSprite extends TextSprite {

    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public FadingTextSprite(Context context, float duration, String text, float startX, float startY, float endX, float endY) {
        super(context, duration, text);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public void draw(Canvas canvas, float squareSize) {
        // For example, duration 2 and timeLeft 0.5 give percent 0.75. The text is then three
        // quarters of the way along, with alpha (int)(0.25 * 255) = 63.
        float percent = 1.0f - (timeLeft / duration);
        float x = startX + ((endX - startX) * percent);
        float y = startY + ((endY - startY) * percent);
        x *= squareSize;
        y *= squareSize;
        x -= bounds.centerX();
        y -= bounds.centerY();
        paint.setAlpha((int) ((1.0f - percent) * 255.0f));
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public boolean isVisible() {
        // Reported as not visible, so adding it to a SpriteGroup leaves hasVisible unchanged.
        return false;
    }

}
