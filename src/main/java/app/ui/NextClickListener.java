/*
 * Handles a click on the game-over view's next-level button. Through the view's GameOverListener
 * it logs the click, advances the activity's current level, starts that level and then hides the
 * game-over view.
 */
package app.ui;

import android.view.View;

import app.ads.GameOverListener;
import com.garvorix.utils.games.GameOverView2;

public class NextClickListener implements View.OnClickListener {
    public final GameOverView2 gameOverView;

    public NextClickListener(GameOverView2 gameOverView) {
        this.gameOverView=gameOverView;
    }

    /**
     * With no level-over listener set, the click does nothing.
     */
    @Override
    public void onClick(View v) {
        // The increment must precede startLevel, otherwise the finished level loads again; a
        // listener must be a GameOverListener.
        if (gameOverView.levelOverListener != null) {
            ((GameOverListener) gameOverView.levelOverListener).adActivity.logButtonClick("game_over_next");
            ((GameOverListener) gameOverView.levelOverListener).adActivity.currentLevel++;
            ((GameOverListener) gameOverView.levelOverListener).adActivity.startLevel();
            ((GameOverListener) gameOverView.levelOverListener).adActivity.hideGameOverView();
        }
    }
}
