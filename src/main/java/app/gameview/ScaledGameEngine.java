package app.gameview;

import app.rate.BaseGameTextureView;
import app.rate.GameEngine;

/**
 * Game engine with a zoom factor for the board objects.
 */
public abstract class ScaledGameEngine extends GameEngine {
    // How much to zoom the tiles in this particular level
    public float objectsZoom = 1.0f;

    /**
     * Create the engine.
     *
     * @param view    Target view. Must not be {@code null}.
     */
    public ScaledGameEngine(BaseGameTextureView view) {
        // The context is taken from the view, so the view must not be null.
        super(view.getContext(), view);
    }

}
