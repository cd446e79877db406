/*
 * Holds a row of three star images, each paired with its own copy of the ranking_star_animation
 * resource and offset so the stars animate one after another. When any star's animation ends, the
 * listener set through setOnStarAnimationEndListener is used to reach the game-over view and,
 * through it, the activity that plays a sound.
 */
package com.garvorix.utils.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.GameOverListener;
import app.ui.GameOverStarsListener;

import com.garvorix.match3Game.R;

public class StarsView extends LinearLayout {

    public interface StarAnimationEndListener {
    }

    /**
     * Index i of starViews and of starAnimations refers to the same star.
     */
    public ImageView starViews[];
    public StarAnimationEndListener starAnimationEndListener;
    public Animation starAnimations[];
    /**
     * Read only while the constructor builds the animations, so changing it later leaves the
     * offsets unchanged.
     */
    public int mStaggerDelay = 1000;

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.stars_view_layout, this);

        starViews = new ImageView[3];
        starViews[0] = (ImageView)findViewById(R.id.imageViewStar1);
        starViews[1] = (ImageView)findViewById(R.id.imageViewStar2);
        starViews[2] = (ImageView)findViewById(R.id.imageViewStar3);
        starAnimations = new Animation[starViews.length];

        for (int i = 0; i < starAnimations.length; ++i) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ranking_star_animation);
            // Offsets grow by the stagger: with 1000 ms the three stars start at 0, 1000 and 2000
            // ms.
            animation.setStartOffset(i * mStaggerDelay);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs when each star ends, so sound 101 can play up to three times. The
                    // casts assume GameOverStarsListener and GameOverListener; any other type
                    // throws ClassCastException.
                    if (starAnimationEndListener != null) {
                        // forward the end of the star animation to the game over view's listener
                        GameOverView2.LevelOverListener levelOverListener =
                                ((GameOverStarsListener) starAnimationEndListener).gameOverView.levelOverListener;
                        if (levelOverListener != null) {
                            ((GameOverListener) levelOverListener).adActivity.playSound(101);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The constructor stores the animations without starting them.
            starAnimations[i] = animation;
        }
    }

    /**
     * A null listener turns the end-of-animation handling into a no-op.
     */
    public void setOnStarAnimationEndListener(StarAnimationEndListener listener) {
        this.starAnimationEndListener = listener;
    }
}
