/*
 * Base of every animated element. update advances it by elapsed seconds, draw renders it scaled by
 * the cell size, and isFinished reports when it can be dropped.
 */
package game.sprite;

import android.graphics.Canvas;

public abstract class Sprite {

    /**
     * TextSprite and TimedBitmapSprite pass -1 here and for layer, and SpriteGroup.addSprite skips
     * counting such sprites.
     */
    public int id;
    public int layer;

    public abstract void update(float deltaTimeS);

    public abstract void draw(Canvas canvas, float squareSize);

    public abstract boolean isFinished();

    public boolean isVisible() {
        return true;
    }

    public Sprite(int id, int layer) {
        this.id = id;
        this.layer = layer;
    }

}
