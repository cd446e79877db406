/*
 * Handles a click on the game-over view's leaderboard button: it logs the click under a fixed name
 * and asks the listener's activity to show the leaderboard.
 */
package app.ui;

import android.view.View;

import app.ads.GameOverListener;
import com.garvorix.utils.games.GameOverView2;

public class LeaderboardClickListener implements View.OnClickListener {
    public final GameOverView2 gameOverView;

    public LeaderboardClickListener(GameOverView2 gameOverView) {
        this.gameOverView = gameOverView;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click does nothing; a listener that is not a GameOverListener makes
        // the cast throw.
        if (this.gameOverView.levelOverListener != null) {
            ((GameOverListener) this.gameOverView.levelOverListener).adActivity.logButtonClick("game_over_leaderboard");
            ((GameOverListener) this.gameOverView.levelOverListener).adActivity.showLeaderboard();
        }
    }
}
