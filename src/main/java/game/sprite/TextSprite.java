/*
 * Base for on-screen text. It fixes the paint style (bold, white, black shadow, 22 density-scaled
 * pixels), measures the text once into bounds, and counts a duration down to zero.
 */
package game.sprite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public abstract class TextSprite extends Sprite {

    public String text;
    public Paint paint;
    public Rect bounds;
    public float timeLeft;
    public float duration;

    public TextSprite(Context context, float duration, String text) {
        // Id and layer of -1 keep text sprites out of SpriteGroup's grid tally.
        super(-1, -1);
        this.duration = duration;
        this.timeLeft = duration;
        this.text = text;
        paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Scaled by screen density; a density of 2.0 gives a 44-pixel text size.
        paint.setTextSize(22f * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(15f, 3f, 6f, Color.BLACK);
        bounds = new Rect();
        // Measured once here, so subclasses that centre on bounds assume text and paint size stay
        // unchanged afterwards.
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    @Override
    public boolean isFinished() {
        return timeLeft <= 0f;
    }

    @Override
    public void update(float deltaTimeS) {
        // Clamped at zero so subclasses' progress ratio stays within 0 to 1.
        timeLeft -= deltaTimeS;
        if (timeLeft < 0f) {
            timeLeft = 0f;
        }
    }

}
