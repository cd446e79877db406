/*
 * Implements the stars view's animation-end listener type and keeps the GameOverView2 it was built
 * for in a final field.
 */
package app.ui;

import com.garvorix.utils.games.GameOverView2;
import com.garvorix.utils.games.StarsView;

public class GameOverStarsListener implements StarsView.StarAnimationEndListener {
    public final GameOverView2 gameOverView;

    public GameOverStarsListener(GameOverView2 gameOverView) {
        this.gameOverView =gameOverView;
    }
}
