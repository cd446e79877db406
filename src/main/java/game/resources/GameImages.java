/*
 * Lists asset paths for the tile images in three arrays of seven entries each, aligned by index:
 * plain, special and outline variants.
 */
package game.resources;

import app.match3.GameComponent;

public class GameImages extends GameComponent {

    /**
     * Index i in each array carries object number i + 1 in its path, so code that picks one
     * variant by index gets the matching file in the other two arrays.
     */
    public static final String[] objectImages = {
            "gfx/object1.png",
            "gfx/object2.png",
            "gfx/object3.png",
            "gfx/object4.png",
            "gfx/object5.png",
            "gfx/object6.png",
            "gfx/object7.png"
    };

    public static final String[] specialImages = {
            // Object sprites
            "gfx/object1_special.png",
            "gfx/object2_special.png",
            "gfx/object3_special.png",
            "gfx/object4_special.png",
            "gfx/object5_special.png",
            "gfx/object6_special.png",
            "gfx/object7_special.png"
    };

    public static final String[] outlineImages = {
            // Object sprites
            "gfx/object1_outline.png",
            "gfx/object2_outline.png",
            "gfx/object3_outline.png",
            "gfx/object4_outline.png",
            "gfx/object5_outline.png",
            "gfx/object6_outline.png",
            "gfx/object7_outline.png"
    };

    public static GameImages instance;
}
