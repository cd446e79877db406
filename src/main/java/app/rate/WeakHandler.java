package app.rate;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.garvorix.match3Game.R;
import com.garvorix.match3base.views.GameStateView;
import com.garvorix.utils.games.GameOverView2;
import com.garvorix.utils.games.StarsView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import app.assets.GfxPaths;
import app.base.activity.BaseGameActivity;
import app.base.cloud.SnapshotHelper;
import app.base.grid.Grids;
import game.sprite.LevelSession;
import app.board.model.Episode;
import app.board.model.Goal;
import app.board.model.Level;
import app.board.ui.GameActivity;
import app.gameview.GameViewListener;
import app.gameview.GameView2;
import app.rate.data.scores.EpisodeScore;
import app.ui.episode.LevelScore;
import app.rate.data.scores.ScoreDatabase;
import platform.play.games.api.LeaderboardClient;
import platform.play.games.internal.client.LeaderboardClientImpl;
import platform.play.games.internal.client.ScoreSubmission;

// holds its owner weakly so that queued messages do not keep it alive
public abstract class WeakHandler<T> extends Handler {
    public final WeakReference<T> owner;

    public WeakHandler(T owner) {
        this.owner = new WeakReference<T>(owner);
    }

    /**
     * Messages are dropped once the owner has been collected. The codes are: 1 and 2 end a level
     * (with and without the star display), 3 plays the sound in arg1, 4 refreshes the status bar,
     * and 5 stores a move list.
     */
    @Override
    public void handleMessage(Message msg) {
        T parent = owner.get();
        if (parent == null)
            return;
        // The owner must be a GameView2 whatever T is, or this cast throws.
        GameView2 self = (GameView2) parent;
        LevelSession session = null;
        // Only codes 1, 2 and 4 carry a LevelSession. It goes back to the pool at the end, so no
        // case may keep a reference to it.
        switch (msg.what) {
        case 1:
        case 2:
        case 4:
            session = (LevelSession) msg.obj;
            break;
        }
        switch (msg.what) {

        case 1: {
            GameView2.Listener listener = self.listener;
            if (listener != null) {
                GameViewListener gameListener = (GameViewListener) listener;
                boolean unlocked = false;
                // Unlocking happens only on success with a pending unlock. Its result later stops
                // the star animation.
                if (session.success && gameListener.activity.unlockPending)
                    unlocked = gameListener.activity.unlockNextLevel();

                // fewer moves earn more stars
                int movesUsed = session.movesUsed;
                Level level = session.level;
                int stars;
                // Example: with threeStarMoves 20 and twoStarMoves 30, 18 moves earn 3 stars, 25
                // earn 2 and 31 earn 1. A failed level is still rated, never below 1.
                if (movesUsed <= level.threeStarMoves)
                    stars = 3;
                else if (movesUsed <= level.twoStarMoves)
                    stars = 2;
                else
                    stars = 1;

                boolean firstThreeStars;
                if (session.success) {
                    ScoreDatabase scores = null;
                    try {
                        scores = new ScoreDatabase(gameListener.activity);
                        GameActivity activity = gameListener.activity;
                        LevelScore previous = scores.getLevelScore(activity.episode.id, activity.levelIndex);
                        LevelScore current = new LevelScore(activity.episode.id, activity.levelIndex,
                                session.movesUsed, stars);
                        // This is computed from the stored row before the new score is saved, so
                        // it is true only the first time 3 stars are reached.
                        firstThreeStars = stars == 3 && (previous == null || previous.stars < 3);
                        scores.saveLevelScore(current, previous, false);

                        if (activity.playGamesEnabled) {
                            Episode episode = activity.episode;
                            if (episode.leaderboardFlag != 0) {
                                int episodeId = episode.id;
                                SQLiteDatabase db = scores.database;
                                String[] args = new String[1];
                                args[0] = ScoreDatabase.idFormat.format(episodeId);
                                EpisodeScore episodeScore = (EpisodeScore) ScoreDatabase.readEpisodeScores(db.rawQuery("SELECT episodeId, SUM(highscore) as scoreSum, SUM(stars) AS starsSum, SUM(CASE WHEN stars > 0 THEN 1 ELSE 0 END) AS completedLevels FROM EpisodeLevelScores WHERE episodeId = ? AND stars BETWEEN 0 AND 3 GROUP BY episodeId",
                                        args)).get(episodeId);
                                // A score is submitted only while the completed count does not
                                // exceed the episode's level count.
                                if (episodeScore.completedLevels <= activity.episode.levelCount) {
                                    LeaderboardClient client = activity.getLeaderboardClient();
                                    String leaderboardId = activity.getString(activity.episode.getLeaderboardId());
                                    ((LeaderboardClientImpl) client).submitScore(
                                            new ScoreSubmission(leaderboardId, episodeScore.scoreSum));
                                }
                            }
                        }

                        if (activity.playGamesEnabled) {
                            StringBuilder description = new StringBuilder();
                            SparseArray<EpisodeScore> episodeScores = scores.getAllEpisodeScores();
                            for (int i = 0; i < episodeScores.size(); i++) {
                                if (description.length() > 0)
                                    description.append(", ");
                                EpisodeScore episodeScore = episodeScores.valueAt(i);
                                description.append(activity.episode.getTitle(activity));
                                description.append(String.format(Locale.getDefault(), " (%d/%d)",
                                        episodeScore.completedLevels, activity.episode.levelCount));
                            }
                            BaseGameActivity baseActivity = activity;
                            SnapshotHelper.saveSnapshot(baseActivity, baseActivity.getSnapshotName(), 0, false,
                                    scores, description.toString());
                        }
                    }
                    finally {
                        // Closing in finally releases the database even if a save, submission or
                        // snapshot throws. The completion steps below then do not run.
                        if (scores != null)
                            scores.close();
                    }
                    // Sound, recording and completion run only on success, and only after the
                    // scores are closed.
                    gameListener.activity.playSound(220);
                    GameActivity.recordLevelEnd(gameListener.activity, true, session.level, session.movesUsed, stars);
                    gameListener.activity.onLevelCompleted(gameListener.activity.levelIndex);
                }
                else
                    firstThreeStars = false;

                if (firstThreeStars)
                    gameListener.activity.achievementTracker.track(gameListener.activity, 5);
                GameActivity.showGameOver(gameListener.activity, true, firstThreeStars, session.level);

                GameOverView2 gameOverView = gameListener.activity.gameOverView;
                // Stars animate only on a success that did not unlock a level.
                boolean animate = session.success && !unlocked;
                StarsView starsView = gameOverView.starsView;
                // The first stars views are shown and the rest hidden. Any stars beyond the array
                // length are never shown.
                for (int i = 0; i < starsView.stars.length; i++) {
                    ImageView[] starViews = starsView.stars;
                    if (i < stars) {
                        starViews[i].setVisibility(View.VISIBLE);
                        if (animate)
                            starsView.stars[i].startAnimation(starsView.starAnimations[i]);
                    }
                    else
                        starViews[i].setVisibility(View.INVISIBLE);
                }
            }
            break;
        }

        // This end path saves no score and records 0 stars. Unlock and sound happen only on
        // success.
        case 2: {
            GameView2.Listener listener = self.listener;
            if (listener != null) {
                GameViewListener gameListener = (GameViewListener) listener;
                if (session.success) {
                    GameActivity activity = gameListener.activity;
                    if (activity.unlockPending)
                        activity.unlockNextLevel();
                }
                if (session.success) {
                    gameListener.activity.playSound(221);
                    GameActivity.recordLevelEnd(gameListener.activity, false, session.level, session.movesUsed, 0);
                }
                GameActivity.showGameOver(gameListener.activity, false, false, session.level);
            }
            break;
        }

        case 3: {
            GameView2.Listener listener = self.listener;
            if (listener != null)
                ((GameViewListener) listener).activity.playSound(msg.arg1);
            break;
        }

        case 4: {
            GameView2.Listener listener = self.listener;
            if (listener != null) {
                GameViewListener gameListener = (GameViewListener) listener;
                gameListener.activity.gameStateView.setMoves(session.movesLeft);
                GameActivity activity = gameListener.activity;
                // levelIndex is zero-based and is shown one-based.
                activity.gameStateView.setLevel(activity.levelIndex + 1);
                Goal goal = session.level.getGoal();
                if (goal.isScoreGoal()) {
                    GameStateView view = activity.gameStateView;
                    String label = activity.getString(R.string.score);
                    int score = session.score;
                    int targetScore = session.level.targetScore;
                    view.goalImage.setVisibility(View.GONE);
                    view.goalLabel.setVisibility(View.VISIBLE);
                    view.goalLabel.setText(label);
                    view.showProgress(score, targetScore);
                }
                else if (goal.isCoinGoal()) {
                    GameStateView view = activity.gameStateView;
                    activity.getGameConfig();
                    view.showImageGoal("gfx/object_coin.png", session.coinsCollected, session.level.coinTarget);
                }
                else if (goal.isIceGoal()) {
                    GameStateView view = activity.gameStateView;
                    activity.getGameConfig();
                    int[][] ice = session.level.ice;
                    // Cleared is the ice count minus what remains. A level without an ice grid
                    // counts as 0.
                    int cleared = (ice == null ? 0 : Grids.count(ice, 0)) - session.iceRemaining;
                    int[][] totalIce = session.level.ice;
                    view.showImageGoal("gfx/ice1_white.png", cleared, totalIce != null ? Grids.count(totalIce, 0) : 0);
                }
                else if (goal.isItemGoal()) {
                    GameStateView view = activity.gameStateView;
                    activity.getGameConfig();
                    Level level = session.level;
                    // itemType is one-based into itemImages, so 0 would index out of range.
                    view.showImageGoal(GfxPaths.itemImages[level.itemType - 1], session.itemsCollected,
                            level.itemTarget);
                }
                ArrayList<ArrayList<Point>> autoPlayMoves = gameListener.activity.autoPlayMoves;
                // Auto-play moves are handed to the board once, then cleared so later refreshes do
                // not replay them.
                if (autoPlayMoves != null && autoPlayMoves.size() > 0) {
                    GameActivity current = gameListener.activity;
                    current.boardView.setAutoPlayMoves(current.autoPlayMoves);
                    gameListener.activity.autoPlayMoves = null;
                }
            }
            break;
        }

        case 5: {
            GameView2.Listener listener = self.listener;
            if (listener != null) {
                // obj must be an ArrayList<Point>. The cast is unchecked, so a wrong type fails
                // only when its elements are read.
                ArrayList<Point> moves = (ArrayList<Point>) msg.obj;
                ((GameViewListener) listener).activity.savedMoves.add(moves);
            }
            break;
        }
        }

        // return LevelSession to the pool (if one has been provided)
        if (session != null) {
            // The pool holds at most 10 sessions and extra ones are left to the collector. level
            // is cleared so a pooled session keeps no Level alive.
            synchronized (LevelSession.poolLock) {
                int size = LevelSession.poolSize;
                if (size < 10) {
                    session.level = null;
                    session.next = LevelSession.poolHead;
                    LevelSession.poolHead = session;
                    LevelSession.poolSize = size + 1;
                }
            }
        }
    }
}
