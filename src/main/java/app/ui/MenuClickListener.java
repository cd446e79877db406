/*
 * Handles a click on the game-over view's menu button: with a level-over listener set, it logs the
 * click and finishes that listener's activity, closing the game screen.
 */
package app.ui;

import android.view.View;

import app.ads.GameOverListener;
import com.garvorix.utils.games.GameOverView2;

public class MenuClickListener implements View.OnClickListener {
    public final GameOverView2 gameOverView;

    public MenuClickListener(GameOverView2 gameOverView) {
        this.gameOverView=gameOverView;
    }

    @Override
    public void onClick(View view) {
        // A null listener turns the click into a no-op.
        if (gameOverView.levelOverListener != null) {
            ((GameOverListener) gameOverView.levelOverListener).adActivity.logButtonClick("game_over_menu");
            ((GameOverListener) gameOverView.levelOverListener).adActivity.finish();
        }
    }
}
