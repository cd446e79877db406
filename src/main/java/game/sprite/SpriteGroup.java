/*
 * Collects sprites and tallies how many were added for each id and layer pair. It also records
 * whether any added sprite is visible.
 */
package game.sprite;

import java.util.ArrayList;

public class SpriteGroup {

    public ArrayList<Sprite> sprites = new ArrayList<Sprite>();
    public int[][] grid = null;
    public boolean hasVisible = false;

    public SpriteGroup() {

    }

    public void addSprite(Sprite sprite) {
        sprites.add(sprite);
        if (sprite.id >= 0 && sprite.layer >= 0) {
            // grid starts null and must be assigned, with room for every id and layer index,
            // before a sprite with non-negative id and layer is added; otherwise this throws.
            grid[sprite.id][sprite.layer]++;
        }
        if (sprite.isVisible()) {
            hasVisible = true;
        }
    }

}
