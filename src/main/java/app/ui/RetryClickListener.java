package app.ui;

import android.view.View;

import app.ads.GameOverListener;
import com.garvorix.utils.games.GameOverView2;

public class RetryClickListener implements View.OnClickListener {

    public final GameOverView2 gameOverView;

    public RetryClickListener(GameOverView2 gameOverView) {
        this.gameOverView=gameOverView;
    }

    @Override
    public void onClick(View v) {
        // The level number is unchanged, so startLevel replays the same level before the game-over
        // view is hidden.
        if (gameOverView.levelOverListener != null) {
            ((GameOverListener) gameOverView.levelOverListener).adActivity.logButtonClick("game_over_restry");
            ((GameOverListener) gameOverView.levelOverListener).adActivity.startLevel();
            ((GameOverListener) gameOverView.levelOverListener).adActivity.hideGameOverView();
        }
    }
}
