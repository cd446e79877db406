/*
 * Runs game-view events on the handler's thread and forwards them to the activity reached through
 * the view's listener. Code 1 ends a level with star rating, score saving, leaderboard and
 * saved-game updates, and the star display. Code 2 ends a level without saving, code 3 plays a
 * sound, code 4 refreshes the move, level and objective display, and code 5 appends a move list.
 * Codes 1, 2 and 4 carry a LevelSession, which is pushed into a shared pool once its branch is
 * done.
 */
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

import game.resources.GameImages;
import app.savegame.SnapshotUtils;
import app.support.MatrixUtils;
import game.sprite.LevelSession;
import game.level.LeaderboardEntry;
import game.level.GameMode;
import game.level.LevelConfig;
import app.ads.GameActivity2;
import app.ads.GameViewEventListener;
import app.gameview.GameView2;
import app.ui.episode.EpisodeStats;
import app.ui.episode.LevelScore;
import app.ui.episode.LevelScoreStore;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.internal.LeaderboardsClientImpl;
import com.google.android.gms.games.internal.ScoreSubmission;

// holds its owner weakly so that queued messages do not keep it alive
public abstract class WeakHandler<T> extends Handler {
    /**
     * The view can be collected while messages are still queued; handleMessage drops a message
     * when get() returns null.
     */
    public final WeakReference<T> owner;

    public WeakHandler(T owner) {
        this.owner = new WeakReference<T>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T parent = owner.get();
        if (parent == null)
            return;
        // The owner must be a GameView2, or this cast throws.
        GameView2 self = (GameView2) parent;
        LevelSession session = null;
        // Only codes 1, 2 and 4 carry a session; for the others it stays null and nothing is
        // pooled at the end.
        switch (msg.what) {
        case 1:
        case 2:
        case 4:
            session = (LevelSession) msg.obj;
            break;
        }
        switch (msg.what) {

        case 1: {
            GameView2.GameViewListener listener = self.listener;
            if (listener != null) {
                GameViewEventListener gameListener = (GameViewEventListener) listener;
                boolean interstitialShown = false;
                // With ads on game over, a live end tries an interstitial. Its result later stops
                // the star animation.
                if (session.success && gameListener.adActivity.adsOnGameOver)
                    interstitialShown = gameListener.adActivity.maybeShowInterstitial();

                // fewer moves earn more stars
                int movesUsed = session.movesUsed;
                LevelConfig level = session.level;
                int stars;
                // Example: with threeStarMoves 20 and twoStarMoves 30, using 18 moves gives 3
                // stars, 25 gives 2 and 31 gives 1.
                if (movesUsed <= level.threeStarMoves)
                    stars = 3;
                else if (movesUsed <= level.twoStarMoves)
                    stars = 2;
                else
                    stars = 1;

                boolean firstThreeStars;
                // The score is only saved on success; a failed end sets firstThreeStars to false
                // and touches no stored data.
                if (session.success) {
                    LevelScoreStore scores = null;
                    try {
                        // The store is opened for this one message and closed in the finally
                        // block, even if a save or query throws.
                        scores = new LevelScoreStore(gameListener.adActivity);
                        GameActivity2 activity = gameListener.adActivity;
                        // The previous record is read before saveScore so that firstThreeStars
                        // compares against the old star count.
                        LevelScore previous = scores.findScore(activity.levelData.id, activity.currentLevel);
                        LevelScore current = new LevelScore(activity.levelData.id, activity.currentLevel,
                                session.movesUsed, stars);
                        // True only on the first 3-star result for this level, whether it had no
                        // record or one below 3 stars.
                        firstThreeStars = stars == 3 && (previous == null || previous.stars < 3);
                        scores.saveScore(current, previous, false);

                        if (activity.signedIn) {
                            LeaderboardEntry episode = activity.levelData;
                            // Episodes with a leaderboardResId of 0 submit nothing.
                            if (episode.leaderboardResId != 0) {
                                int episodeId = episode.id;
                                SQLiteDatabase db = scores.database;
                                String[] args = new String[1];
                                args[0] = LevelScoreStore.integerFormat.format(episodeId);
                                // Aggregates the episode's stored rows, counting only stars from 0
                                // to 3. It sums highscore and stars, and counts levels with at
                                // least one star as completed.
                                EpisodeStats episodeScore = LevelScoreStore.readEpisodeStats(db.rawQuery("SELECT episodeId, SUM(highscore) as scoreSum, SUM(stars) AS starsSum, SUM(CASE WHEN stars > 0 THEN 1 ELSE 0 END) AS completedLevels FROM EpisodeLevelScores WHERE episodeId = ? AND stars BETWEEN 0 AND 3 GROUP BY episodeId",
                                        args)).get(episodeId);
                                // The episode total is submitted only while the completed count
                                // does not exceed the episode's levelCount.
                                if (episodeScore.completedLevels <= activity.levelData.levelCount) {
                                    LeaderboardsClient client = activity.getLeaderboardsClient();
                                    String leaderboardId = activity.getString(activity.levelData.getLeaderboardResId());
                                    ((LeaderboardsClientImpl) client).submitScore(
                                            new ScoreSubmission(leaderboardId, episodeScore.scoreSum));
                                }
                            }
                        }

                        if (activity.signedIn) {
                            StringBuilder description = new StringBuilder();
                            // Builds a summary such as "Forest (5/10), Sea (2/12)" from every
                            // episode with stored stats. Episodes missing from getEpisodes() are
                            // skipped, and entries are joined with ", ".
                            SparseArray<EpisodeStats> episodeScores = scores.loadEpisodeStats();
                            for (int i = 0; i < episodeScores.size(); i++) {
                                EpisodeStats episodeScore = episodeScores.valueAt(i);
                                // each episode's summary takes that episode's own title and count
                                LeaderboardEntry episode = activity.getEpisodes().get(episodeScore.episodeId);
                                if (episode == null)
                                    continue;
                                if (description.length() > 0)
                                    description.append(", ");
                                description.append(episode.getName(activity));
                                description.append(String.format(Locale.getDefault(), " (%d/%d)",
                                        episodeScore.completedLevels, episode.levelCount));
                            }
                            // Runs while the store is still open, since the store is passed along
                            // and is only closed in the finally block below.
                            SnapshotUtils.saveGame(activity, activity.getAppStateClient(), 0, false,
                                    scores, description.toString());
                        }
                    }
                    finally {
                        if (scores != null)
                            scores.close();
                    }
                    // Runs after the store is closed: the sound, the score log and reselecting the
                    // current level happen only on success.
                    gameListener.adActivity.playSound(220);
                    GameActivity2.logPostScore(gameListener.adActivity, true, session.level, session.movesUsed, stars);
                    gameListener.adActivity.onLevelSelected(gameListener.adActivity.currentLevel);
                }
                else
                    firstThreeStars = false;

                // The 5-coin bonus is paid once per level, on its first 3-star result.
                if (firstThreeStars)
                    gameListener.adActivity.coinManager.addCoins(gameListener.adActivity, 5);
                GameActivity2.showGameOverState(gameListener.adActivity, true, firstThreeStars, session.level);

                GameOverView2 gameOverView = gameListener.adActivity.gameOverView;
                // Stars animate only on a live end that did not show an interstitial.
                boolean animate = session.success && !interstitialShown;
                StarsView starsView = gameOverView.starsView;
                // Shows the first stars views and hides the rest. With stars = 2 and three views,
                // 0 and 1 are visible and 2 is hidden. A failed end still shows the computed
                // count, without animation.
                for (int i = 0; i < starsView.starViews.length; i++) {
                    ImageView[] starViews = starsView.starViews;
                    if (i < stars) {
                        starViews[i].setVisibility(View.VISIBLE);
                        if (animate)
                            starsView.starViews[i].startAnimation(starsView.starAnimations[i]);
                    }
                    else
                        starViews[i].setVisibility(View.INVISIBLE);
                }
            }
            break;
        }

        // This end path saves no score and records 0 stars. Interstitial and sound happen only on
        // success.
        case 2: {
            GameView2.GameViewListener listener = self.listener;
            if (listener != null) {
                GameViewEventListener gameListener = (GameViewEventListener) listener;
                if (session.success) {
                    GameActivity2 activity = gameListener.adActivity;
                    if (activity.adsOnGameOver)
                        activity.maybeShowInterstitial();
                }
                if (session.success) {
                    gameListener.adActivity.playSound(221);
                    GameActivity2.logPostScore(gameListener.adActivity, false, session.level, session.movesUsed, 0);
                }
                // The game-over screen is shown whether or not the session succeeded, never with
                // the three-star flag.
                GameActivity2.showGameOverState(gameListener.adActivity, false, false, session.level);
            }
            break;
        }

        case 3: {
            GameView2.GameViewListener listener = self.listener;
            if (listener != null)
                ((GameViewEventListener) listener).adActivity.playSound(msg.arg1);
            break;
        }

        case 4: {
            GameView2.GameViewListener listener = self.listener;
            if (listener != null) {
                GameViewEventListener gameListener = (GameViewEventListener) listener;
                gameListener.adActivity.gameStateView.setMoves(session.movesLeft);
                GameActivity2 activity = gameListener.adActivity;
                // currentLevel is zero-based and is shown one-based.
                activity.gameStateView.setLevel(activity.currentLevel + 1);
                // The objective kinds are tested in order (target, coins, ice, object removal) and
                // only the first match updates the display; if none matches, the objective views
                // are left as they are.
                GameMode goal = session.level.getGameMode();
                if (goal.hasTarget()) {
                    GameStateView view = activity.gameStateView;
                    String label = activity.getString(R.string.score);
                    int score = session.score;
                    int targetScore = session.level.targetScore;
                    view.objectiveImage.setVisibility(View.GONE);
                    view.objectiveLabel.setVisibility(View.VISIBLE);
                    view.objectiveLabel.setText(label);
                    view.setProgressText(score, targetScore);
                }
                else if (goal.hasCoins()) {
                    GameStateView view = activity.gameStateView;
                    activity.getGameImages();
                    view.setObjective("gfx/object_coin.png", session.coinsCollected, session.level.coinTarget);
                }
                else if (goal.hasIce()) {
                    GameStateView view = activity.gameStateView;
                    activity.getGameImages();
                    int[][] ice = session.level.iceGrid;
                    // The total is MatrixUtils.countMismatches(ice, 0), and cleared is the total
                    // minus iceRemaining. For example, a total of 12 with 5 remaining shows 7 of
                    // 12, and a null grid gives a total of 0.
                    int cleared = (ice == null ? 0 : MatrixUtils.countMismatches(ice, 0)) - session.iceRemaining;
                    view.setObjective("gfx/ice1_white.png", cleared, ice != null ? MatrixUtils.countMismatches(ice, 0) : 0);
                }
                else if (goal.hasObjectRemoval()) {
                    GameStateView view = activity.gameStateView;
                    activity.getGameImages();
                    LevelConfig level = session.level;
                    // seedColor is one-based into outlineImages, so 0 would index out of range.
                    view.setObjective(GameImages.outlineImages[level.seedColor - 1], session.itemsCollected,
                            level.objectsToRemove);
                }
                ArrayList<ArrayList<Point>> autoPlayMoves = gameListener.adActivity.replayMoves;
                // Queued replay moves go to the view once and are then cleared, so the next
                // display refresh does not start them again.
                if (autoPlayMoves != null && autoPlayMoves.size() > 0) {
                    GameActivity2 current = gameListener.adActivity;
                    current.gameView.setAutoPlayMoves(current.replayMoves);
                    gameListener.adActivity.replayMoves = null;
                }
            }
            break;
        }

        case 5: {
            GameView2.GameViewListener listener = self.listener;
            if (listener != null) {
                // msg.obj must be an ArrayList<Point> for code 5; the cast is unchecked.
                ArrayList<Point> moves = (ArrayList<Point>) msg.obj;
                ((GameViewEventListener) listener).adActivity.gameMoves.add(moves);
            }
            break;
        }
        }

        // return LevelSession to the pool (if one has been provided)
        if (session != null) {
            // The pool holds at most 10 sessions and extra ones are left to the collector. level
            // is cleared so a pooled session keeps no LevelConfig alive.
            synchronized (LevelSession.poolLock) {
                // Pushes onto the head of a singly linked list under poolLock. For example, a size
                // of 9 becomes 10, and at 10 the session is not pooled. This runs after the switch
                // because every branch reads session.level first.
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
