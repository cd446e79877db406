/*
 * Robolectric tests that level scores reach the Play Games snapshot client and come back into the
 * local score database. Each test signs in through the PlayGamesTest helpers, then triggers a save
 * by winning a level or changing coins. It then checks the files the snapshot client writes under
 * games_snapshots in the app's files directory, or the local LevelScoreStore after a load. drain()
 * must follow each step that starts background work; otherwise the assertions run before the save
 * or load has finished. The static helpers drive GameActivity on episode 100.
 */
package com.garvorix.match3Game;

import static com.garvorix.match3Game.PlayGamesTest.idle;
import static com.garvorix.match3Game.PlayGamesTest.signIn;
import static com.garvorix.match3Game.PlayGamesTest.startMain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.ImageView;

import com.garvorix.match3Game.activities.GameActivity;
import com.garvorix.match3base.activities.LevelSelectorActivity;
import com.garvorix.match3base.activities.MainActivity;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.StandInGamesActivity;
import com.google.android.gms.games.internal.CommitSnapshotCall;
import com.google.android.gms.games.internal.LeaderboardsClientImpl;
import com.google.android.gms.games.internal.OpenSnapshotCall;
import com.google.android.gms.games.internal.SnapshotsClientImpl;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import app.game.play.GameController;
import app.match3.GameSettings;
import app.savegame.SnapshotUtils;
import app.ui.episode.LevelScore;
import app.ui.episode.LevelScoreStore;
import game.level.LevelConfig;
import game.sprite.LevelSession;

/** Job 14: the snapshot is saved at a won level and loads back on sign-in, conflicts resolved. */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Clears the singleton so getInstance builds fresh settings instead of reusing one an
        // earlier test in the same JVM changed.
        GameSettings.instance = null;
    }

    /** Lets queued background tasks finish, idling the main thread that their continuations post to. */
    static void drain() throws InterruptedException {
        // Flushes what is already posted to the main looper before queueing the marker task.
        idle();
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in submission order, so this countdown runs
        // only after every task queued before it has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        while (done.getCount() > 0) {
            // Idling on each pass runs the main-thread work those tasks post while they finish;
            // the loop has no upper bound.
            idle();
            Thread.sleep(5);
        }
        // Runs the callbacks posted by the last task before returning.
        idle();
    }

    /** Starts level 3 (index 2) of episode 100 as the level selector does. */
    static GameActivity startLevel(Context ctx) {
        GameSettings.getInstance().loadSettings(ctx);
        Intent i = new Intent(ctx, GameActivity.class).putExtra("PARAM_EXTRA_EPISODE", 100).putExtra("PARAM_EXTRA_LEVEL", 2);
        // setup() runs create, start and resume; the idle that follows runs what those posted.
        GameActivity a = Robolectric.buildActivity(GameActivity.class, i).setup().get();
        idle();
        return a;
    }

    /** Starts the level and wins it as the engine reports it. */
    static GameActivity winLevel(Context ctx, int movesUsed) {
        GameActivity a = startLevel(ctx);
        // The engine's LevelConfig is needed to build a session for the level that is actually
        // loaded.
        LevelConfig level = ((GameController) a.gameView.scaledEngine).levelData;
        Message m = Message.obtain();
        m.what = 1;
        // The message copies what the engine posts to the view's handler, so the activity's own
        // end-of-level path runs; movesUsed is passed through unchanged, and with 99 the first
        // test expects one star and a score of 99.
        m.obj = LevelSession.create(true, level, 5000, 3, movesUsed, 0, 0, 0);
        a.gameView.handler.sendMessage(m);
        idle();
        return a;
    }

    /**
     * Opens and closes a store on each call so no handle stays open when a test deletes the
     * database; returns null when episode 100 has no row for that level.
     */
    private LevelScore stored(int level) {
        LevelScoreStore store = new LevelScoreStore(ctx);
        try {
            return store.findScore(100, level);
        } finally {
            store.close();
        }
    }

    @Test
    public void wonLevelIsSavedSubmittedAndLoadsOnNewInstall() throws Exception {
        signIn(startMain());
        // Sign-in work must end before the level is won, or the test does not see a signed-in
        // game.
        drain();
        // one star: no coins, so the save comes from the won level itself
        GameActivity game = winLevel(ctx, 99);
        drain();
        assertTrue(game.signedIn);
        assertEquals(1, stored(2).stars);
        // the leaderboard keeps the episode's score sum, and the game-over button shows it
        assertEquals(Long.valueOf(99), LeaderboardsClientImpl.bestScore(ctx, ctx.getString(R.string.leaderboard_stars)));
        game.gameOverView.leaderboardButton.performClick();
        idle();
        // The click starts an activity; its intent must target StandInGamesActivity and carry the
        // score text.
        Intent board = shadowOf(game).getNextStartedActivity();
        assertEquals(StandInGamesActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("Your best score: 99", board.getStringExtra("text"));

        // a new install: the scores are gone, the snapshot service still has them
        ctx.deleteDatabase("LevelRecords.db");
        assertNull(stored(2));
        // A plain start after the earlier sign-in loads the snapshot; drain waits for that load
        // before the store is read.
        startMain();
        drain();
        assertEquals(1, stored(2).stars);
        Properties meta = new Properties();
        // The snapshot client keeps a Properties file next to each Snapshot-N.data, and its
        // description entry is checked against the episode name.
        try (FileInputStream in = new FileInputStream(new File(ctx.getFilesDir(), "games_snapshots/Snapshot-0.meta"))) {
            meta.load(in);
        }
        assertEquals(ctx.getString(R.string.episode_difficulty_introduction) + " (1/8060)", meta.getProperty("description"));
        Intent levels = new Intent(ctx, LevelSelectorActivity.class).putExtra("PARAM_EXTRA_EPISODE", 100);
        LevelSelectorActivity selector = Robolectric.buildActivity(LevelSelectorActivity.class, levels).setup().get();
        // Builds the first row of the list and takes its image at index 2, the slot of the won
        // level; the drawable proves the restored single star reaches the selector.
        ImageView first = selector.levelList.getAdapter().getView(0, null, selector.levelList)
                .findViewById(LevelSelectorActivity.levelImageIds[2]);
        assertEquals(R.drawable.level_completed_1, shadowOf(first.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void coinChangeSavesProgress() throws Exception {
        signIn(startMain());
        drain();
        LevelScoreStore store = new LevelScoreStore(ctx);
        // Level 6 with highscore 40 and 2 stars goes straight into the store, bypassing the game,
        // so only a later save can put it in the snapshot.
        store.saveScore(new LevelScore(100, 6, 40, 2), null, true);
        store.close();
        // A new MainActivity is built so it reads the score just stored.
        MainActivity a = startMain();
        drain();
        // The coin change is the only trigger here; the snapshot written after it must include the
        // stored level score.
        a.coinStore.addCoins(a, 5);
        drain();
        byte[] data = Files.readAllBytes(new File(ctx.getFilesDir(), "games_snapshots/Snapshot-0.data").toPath());
        // decodeEntries reverses encodeEntries; entry 0 is the only level stored.
        LevelScore saved = SnapshotUtils.decodeEntries(data).get(0);
        assertEquals(6, saved.level);
        assertEquals(2, saved.stars);
    }

    @Test
    public void equalStarsKeepTheCloudsFewerMoves() throws Exception {
        signIn(startMain());
        drain();
        MainActivity a = startMain();
        drain();
        // The client is used directly so the test can write the cloud copy before the game saves.
        SnapshotsClientImpl client = (SnapshotsClientImpl) a.getAppStateClient();
        Snapshot cloud = open(client);
        // Cloud copy: level 6, highscore 30, 2 stars, committed before the local score exists.
        cloud.contents.writeBytes(SnapshotUtils.encodeEntries(Arrays.asList(new LevelScore(100, 6, 30, 2))));
        client.request(new CommitSnapshotCall(cloud, new SnapshotMetadataChange(null, null, null, null, null)));
        LevelScoreStore store = new LevelScoreStore(ctx);
        // Local copy of the same level with equal stars but highscore 40; the merge on the next
        // save must keep 30, the smaller value.
        store.saveScore(new LevelScore(100, 6, 40, 2), null, true);
        store.close();
        a.coinStore.addCoins(a, 5);
        drain();
        byte[] data = Files.readAllBytes(new File(ctx.getFilesDir(), "games_snapshots/Snapshot-0.data").toPath());
        assertEquals(30, SnapshotUtils.decodeEntries(data).get(0).highscore);
    }

    /** Opens Snapshot-0 as SnapshotUtils does. */
    private static Snapshot open(SnapshotsClientImpl client) {
        // Opens with the same arguments the save path uses and returns the data of the result,
        // ready for writing and commit.
        return ((SnapshotsClient.DataOrConflict) client.request(new OpenSnapshotCall("Snapshot-0", true, -1)).getResult()).data;
    }

    @Test
    public void conflictIsResolvedOnLoad() throws Exception {
        MainActivity a = startMain();
        signIn(a);
        drain();
        // two devices open the same version; the second commit, level 5 with 2 stars, comes from the older version
        SnapshotsClientImpl client = (SnapshotsClientImpl) a.getAppStateClient();
        // Both handles are opened from the same version before either commits.
        Snapshot first = open(client);
        Snapshot second = open(client);
        // Committing the first, unchanged, moves the stored version on, so the second commit
        // starts from an outdated one.
        client.request(new CommitSnapshotCall(first, new SnapshotMetadataChange(null, null, null, null, null)));
        second.contents.writeBytes(SnapshotUtils.encodeEntries(Arrays.asList(new LevelScore(100, 4, 900, 2))));
        client.request(new CommitSnapshotCall(second, new SnapshotMetadataChange(null, null, null, null, null)));
        // The next open reports a conflict instead of data; this is the state the start below has
        // to resolve.
        assertTrue(((SnapshotsClient.DataOrConflict) client.request(new OpenSnapshotCall("Snapshot-0", true, -1)).getResult()).isConflict());
        // The load on start must resolve the conflict and bring in the second commit's level 4
        // entry with 2 stars.
        startMain();
        drain();
        assertEquals(2, stored(4).stars);
        // After resolution an open yields snapshot data again.
        assertNotNull(open(client));
    }
}
