/*
 * Builds the game-over panel by inflating view_game_over into this layout, looking up its stars,
 * bonus, title and button children, and attaching click and star-animation listeners that each
 * receive this view. The level-over listener is stored in a public field that the stars view reads
 * when a star animation ends. Touches reaching this layout are recorded so their coordinates can
 * be queried later.
 */
package com.garvorix.utils.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.GameOverStarsListener;
import app.ui.LeaderboardClickListener;
import app.ui.MenuClickListener;
import app.ui.RetryClickListener;
import app.ui.NextClickListener;

import com.garvorix.match3Game.R;

public class GameOverView2 extends LinearLayout {


    public StarsView starsView;
    public View winBonusView;
    public TextView winBonusValueText;
    public Button menuButton;
    public Button retryButton;
    public Button leaderboardButton;
    public BackgroundWinLoseView levelOverView;
    public TextView levelOverText;
    public Button nextButton;
    public LevelOverListener levelOverListener;

    public float lastTouchX;
    public float lastTouchY;
    public float levelOverTextSize;

    public interface LevelOverListener {
    }

    public GameOverView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.view_game_over, this);
        // -1 marks that no touch has reached this view yet.
        lastTouchX = -1;
        lastTouchY = -1;

        // In the layout editor every child field stays null, so the visibility setters below would
        // throw there.
        if (!isInEditMode()) {
            starsView = (StarsView)view.findViewById(R.id.stars_view);
            winBonusView = view.findViewById(R.id.view_win_bonus);
            winBonusValueText = (TextView)view.findViewById(R.id.text_view_win_bonus_value);
            menuButton = (Button)view.findViewById(R.id.button_menu);
            retryButton = (Button)view.findViewById(R.id.button_retry);
            leaderboardButton = (Button)view.findViewById(R.id.button_game_controller);
            levelOverView = (BackgroundWinLoseView)view.findViewById(R.id.image_view_level_over);
            levelOverText = (TextView)view.findViewById(R.id.image_view_level_over_text);
            // Captures the title text's size as inflated from the layout.
            levelOverTextSize = levelOverText.getTextSize();
            nextButton = (Button)view.findViewById(R.id.button_next);

            starsView.setOnStarAnimationEndListener(new GameOverStarsListener(this));

            leaderboardButton.setOnClickListener(new LeaderboardClickListener(this));
            menuButton.setOnClickListener(new MenuClickListener(this));
            retryButton.setOnClickListener(new RetryClickListener(this));
            nextButton.setOnClickListener(new NextClickListener(this));
        }
    }

    public float getLastTouchX() {
        return lastTouchX;
    }

    public float getLastTouchY() {
        return lastTouchY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Coordinates are relative to this view. A child that consumes a touch keeps it from
        // reaching this method, so the stored point is the last touch that fell through to the
        // layout itself.
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();

        return super.onTouchEvent(ev);
    }

    public void setLeaderboardButtonVisibility(int visibility) {
        leaderboardButton.setVisibility(visibility);
    }


    /**
     * No callback is invoked here; StarsView reads this field directly when each star animation
     * ends.
     */
    public void setLevelOverViewListener(LevelOverListener listener) {
        levelOverListener = listener;
    }



    public void setMenuButtonVisibility(int visibility) {
        menuButton.setVisibility(visibility);
    }

    public void setRetryButtonVisibility(int visibility) {
        retryButton.setVisibility(visibility);
    }

}
