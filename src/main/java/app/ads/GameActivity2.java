/*
 * Runs a single match-3 level screen. onCreate builds the views, coin wallet, sounds and banner,
 * then either restores a saved board or calls startLevel, which reads the level's JSON line from a
 * gzipped episode asset and hands it to the GameController. The lifecycle methods share the engine
 * thread, the sound pools and the ad view: onResume restarts them, and onPause and onDestroy stop
 * and free them. At game over, showGameOverState sets up the rating prompt, the extra-move offer
 * and the next-level button, and logPostScore and onSaveInstanceState serialize the per-turn move
 * list gameMoves. Subclasses supply the episodes, views, ad view id and sound loaders.
 */
package app.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.internal.client.BannerAd;
import com.google.android.gms.ads.internal.client.BannerAdManager;
import com.google.android.gms.ads.internal.util.client.AdsLog;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.util.PackageManagerUtils;
import com.google.android.gms.games.internal.LeaderboardIntentCall;
import com.google.android.gms.games.internal.LeaderboardIntentRequest;
import com.google.android.gms.games.internal.LeaderboardsClientImpl;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.internal.ReviewRequest;
import com.google.android.play.core.review.internal.ReviewService;
import com.google.android.play.core.tasks.internal.ExecutorCompleteListener;
import com.google.android.play.core.tasks.internal.TaskCompletionSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.LogMessageTask;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import ads.core.AdCallback;
import ads.core.AdMediator;
import install.referrer.ApiErrorLogger;
import app.core.base.LevelOverrides;
import app.coins.CoinWallet;
import app.coins.DismissClickListener;
import app.coins.ExtraMovesClickListener;
import app.coins.ExtraMovesRewardClickListener;
import app.core.base.coins.NoCoinsExtraMovesListener;
import app.core.base.coins.NoCoinsRemoveAdsListener;
import app.coins.RatingPrompter;
import app.coins.RemoveAdsClickListener;
import app.coins.ReviewFlowListener;
import app.coins.ReviewInfoListener;
import app.coins.RewardRemoveAdsClickListener;
import app.savegame.InstallButton;
import app.savegame.SnapshotUtils;
import app.signin.ActivityStarter;
import app.support.SoundPlayer;
import app.rate.GameEngine;
import app.core.common.MoveCodec;
import app.rate.NumberCodec;
import app.rate.PrefsStore;
import app.rate.RateLaterListener;
import app.rate.RateNeverListener;
import app.rate.RateNowListener;
import app.rate.ScaledBitmap;
import app.rate.StoreLinks;
import app.ui.BuyExtraMovesView;
import app.ui.WatchVideoButton;
import game.resources.GameImages;
import app.game.play.GameController;
import app.match3.GameApplication;
import app.match3.GameComponent;
import app.match3.GameSettings;
import app.match3.SoundLoadTask;
import game.level.GameMode;
import game.level.LeaderboardEntry;
import game.level.LevelConfig;
import app.loader.SparseLoadTask;
import app.gameview.GameView2;
import app.dialog.AppUtils;

import com.garvorix.match3Game.R;
import com.garvorix.match3base.activities.Match3PreferencesActivity;
import com.garvorix.match3base.managers.BonusAlarmReceiver;
import com.garvorix.match3base.views.GameStateView;
import com.garvorix.match3base.views.LevelInstructionsView;
import com.garvorix.utils.games.GameOverView2;
import com.garvorix.utils.games.TopBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameActivity2 extends AdBaseActivity {
    public static final String TAG2 = GameActivity2.class.getSimpleName();
    /**
     * Zero-based index of the level within the current episode. The title and analytics label add
     * one, and a replay broadcast subtracts one from its level number.
     */
    public int currentLevel = 0;
    /**
     * One inner list per turn, holding that turn's points. startLevel resets it, and onCreate and
     * onSaveInstanceState serialize it as a flat int array for saved state.
     */
    public ArrayList<ArrayList<Point>> gameMoves;

    /**
     * Sum of all extra moves granted in this level, reported as extra_moves in post_score.
     * extraMovesGiveCount counts the grants and is compared against extra_moves_max_count and the
     * rewarded interval.
     */
    public int extraMovesGiven = 0;
    public int extraMovesGiveCount = 0;
    /**
     * Taken from the remote flag ads_display_on_game_over. When it is false, startLevel tries an
     * interstitial at every level start.
     */
    public boolean adsOnGameOver;
    public AdView adView;

    public GameOverView2 gameOverView;
    public TopBarView topBarView;
    public BuyExtraMovesView extraMovesView;
    public WatchVideoButton bonusView;
    public GameStateView gameStateView;
    public LevelInstructionsView levelInstructionsView;
    public LeaderboardEntry levelData;

    public SoundPlayer mediaPlayers;
    public SoundPool soundPool;
    public SparseIntArray soundIds;

    public GameView2 gameView;
    public CoinWallet coinManager;
    public RatingPrompter ratingHelper;

    /**
     * Turns decoded from a replay broadcast. The format is the same as gameMoves: one list of
     * points per turn.
     */
    public ArrayList<ArrayList<Point>> replayMoves;

    /**
     * Listens for the replay broadcast while the activity is resumed. It switches to the requested
     * episode and level and loads the encoded move sequence into replayMoves.
     */
    public static class ReplayReceiver extends BroadcastReceiver {
        public final GameActivity2 activity;

        public ReplayReceiver(GameActivity2 activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"com.example.match3.broadcast.REPLAY_GAME".equals(intent.getAction())) {
                return;
            }
            String levelStr = Objects.requireNonNull(intent.getExtras(),
                    "intent.getExtras()").getString("level");
            if (levelStr == null) {
                throw new RuntimeException("Missing 'level' extra in broadcast message intent");
            }
            // The level extra must hold exactly three dash-separated parts: episode, one-based
            // level and move sequence. For example, "2-5-XXXXXX" selects episode 2 and sets
            // currentLevel to 4; any other number of parts throws.
            String[] components = levelStr.split("-");
            if (components.length != 3) {
                throw new RuntimeException("Level parameter invalid: " + levelStr);
            }
            int episodeNo = Integer.parseInt(components[0]);
            int levelNo = Integer.parseInt(components[1]);
            String sequenceStr = components[2];

            // Load sequence
            activity.replayMoves = new ArrayList<>();
            // Each turn is a two-character count followed by one character for x and one for y of
            // each point, the same layout logPostScore writes. A turn with 3 points uses 2 + 3 × 2
            // = 8 characters, so i advances by 8.
            for (int i = 0; i < sequenceStr.length(); ) {
                ArrayList<Point> moves = new ArrayList<>();
                int count = MoveCodec.decodeValue(64, sequenceStr, i, 2);
                i += 2;
                for (int j = 0; j < count; j++) {
                    int c2x = MoveCodec.decodeValue(64, sequenceStr, i + j * 2, 1);
                    int c2y = MoveCodec.decodeValue(64, sequenceStr, i + j * 2 + 1, 1);
                    moves.add(new Point(c2x, c2y));
                }
                i += count * 2;
                activity.replayMoves.add(moves);
            }

            // Replace level data
            activity.levelData = activity.getEpisodes().get(episodeNo);
            if (activity.levelData == null) {
                throw new RuntimeException("Failed to load levels data for episode: " + episodeNo);
            }
            // The broadcast level number is one-based, while currentLevel is zero-based.
            activity.currentLevel = levelNo - 1;
            // The game-over overlay is hidden before the board is rebuilt, and the instructions
            // that startLevel shows are hidden again afterwards, so the replay starts straight on
            // the board.
            activity.hideGameOverView();
            activity.startLevel();
            activity.levelInstructionsView.setVisibility(View.GONE);
        }
    }

    /**
     * The receiver is created once per activity, so onPause unregisters the same instance that
     * onResume registered.
     */
    public final BroadcastReceiver replayReceiver = new ReplayReceiver(this);

    /**
     * The remove-ads callback; RemoveAdsClickListener reads its activity.
     */
    public static class RemoveAdsCallbackImpl implements CoinWallet.RemoveAdsCallback {
        public final GameActivity2 activity;

        public RemoveAdsCallbackImpl(GameActivity2 activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.match3.broadcast.REPLAY_GAME");
        // From API 33 the non-exported flag limits the receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(replayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the flag does not exist; a signature permission keeps other apps out.
            registerReceiver(replayReceiver, intentFilter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Populate coins count
        super.onResume();
        // Coins are reloaded before the top bar shows them and before the bonus dialog is
        // considered, so both see the current balance.
        coinManager.loadCoins(this, BonusAlarmReceiver.sentinel);
        // Update top bar view to show coins
        topBarView.setCoins(coinManager.coins);
        coinManager.showBonusDialog(this, BonusAlarmReceiver.sentinel);
        // Recreate the game view sounds and restart the game loop
        if (gameView.soundPool != null) {
            gameView.soundPool.release();
            gameView.soundPool = null;
        }
        gameView.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        GameEngine gameLoop = gameView.engine;
        // Any previous loop thread is stopped before a new one starts, so two threads never drive
        // the same engine. lastFrameTime is reset so timing starts from now and not from before
        // the pause.
        if (gameLoop.thread != null) {
            gameLoop.stop();
        }
        gameLoop.running = true;
        gameLoop.lastFrameTime = System.currentTimeMillis();
        (gameLoop.thread = new Thread(gameLoop)).start();

        if (adView != null) {
            // Resumes the banner's loaded ad through the ad manager. The remote call may throw
            // RemoteException, which is only logged, so a failing ad never stops the resume.
            BannerAdManager adManagerImpl = adView.adManager;
            try {
                BannerAd loadedAd = adManagerImpl.loadedAd;
                if (loadedAd != null) {
                    loadedAd.resume();
                }
            } catch (RemoteException e) {
                AdsLog.warn("#007 Could not call remote method.", e);
            }
        }
        updateAdsVisibility();
        // Check if there is a rewarded number of moves to be given
        int rewardedExtraMoves = GameSettings.getInstance().rewardedExtraMoves;
        if (rewardedExtraMoves > 0) {
            GameSettings.getInstance().saveRewardedExtraMoves(this, 0);
            addExtraMoves(rewardedExtraMoves);
        }
    }

    /**
     * The banner is shown only while isHouseAdStale() is true. The remove-ads button also needs
     * shouldShowAds() and the remote flag ads_allow_remove. onResume, showGameOverState and banner
     * callbacks all rely on this one rule.
     */
    public final void updateAdsVisibility() {
        if (adView != null) {
            if (isHouseAdStale()) {
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.INVISIBLE);
            }
        }
        if (isHouseAdStale() && shouldShowAds()
                && remoteConfig.getBoolean("ads_allow_remove")) {
            topBarView.setRemoveAdsButtonVisibility(View.VISIBLE);
        } else {
            topBarView.setRemoveAdsButtonVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws if the receiver is not registered. Any such failure is only
        // printed, so pausing always goes on to stop the game.
        try {
            unregisterReceiver(replayReceiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onPause();
        // Stop the game loop, release sounds and drop pending messages
        gameView.engine.stop();
        if (gameView.soundPool != null) {
            gameView.soundPool.release();
            gameView.soundPool = null;
        }
        for (int i = 0; i < GameView2.messageIds.length; i++) {
            gameView.handler.removeMessages(GameView2.messageIds[i]);
        }
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is paused again in case onPause did not run before destruction.
        if (adView != null) {
            adView.pause();
        }

        super.onDestroy();
        GameEngine gameLoop = gameView.engine;
        // Each sprite bitmap is recycled and its reference set to null. A failure in recycle is
        // ignored, so cleanup continues with the next sprite, and the list itself is dropped
        // afterwards.
        if (gameLoop.sprites != null) {
            for (int i = 0; i < gameLoop.sprites.size(); i++) {
                ScaledBitmap sprite = gameLoop.sprites.get(i);
                Bitmap bitmap = sprite.bitmap;
                if (bitmap != null) {
                    try {
                        bitmap.recycle();
                    } catch (Throwable ignored) {
                    }
                    sprite.bitmap = null;
                }
            }
            gameLoop.sprites = null;
        }
        gameLoop.releaseResources();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // Every MediaPlayer in the sparse array is released before the array is cleared. This path
        // is only used when sounds load through media players instead of a SoundPool.
        if (mediaPlayers != null) {
            for (int i = 0; i < mediaPlayers.players.size(); i++) {
                mediaPlayers.players.valueAt(i).release();
            }
            mediaPlayers.players.clear();
            mediaPlayers = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 2 is the settings screen started from onOptionsItemSelected. On return,
        // settings are reloaded and the hint and mute state are applied to the running game.
        if (requestCode == 2) {
            GameSettings.getInstance().loadSettings(this);
            gameView.setHintEnabled(GameSettings.getInstance().displayHints);
            updateMuteState();
        }
    }

    public abstract void onLevelSelected(int level);

    public final void hideGameOverView() {
        gameOverView.setVisibility(View.GONE);
    }

    public abstract GameComponent getGameImages();

    /**
     * Recreates the game board with the level settings for next level or user selected level.
     */
    public final void startLevel() {
        // Report user percentile
        analytics.measurement.setUserProperty(null, "user_percentile", remoteConfig.getString("user_percentile"), false);
        // Interstitials are tried at level start only when they are not set to show at game over.
        if (!adsOnGameOver) {
            maybeShowInterstitial();
        }
        // load level data; each line of the gzipped episode asset holds one level
        String episodeKey = levelData.key;
        int level = currentLevel;
        String levelStr = null;
        InputStream stream = null;
        try {
            stream = getAssets().open(episodeKey);
            // Closing the gzip stream also ends its inflater and closes the asset.
            stream = new GZIPInputStream(stream);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(stream));
            int lineNo = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                if (lineNo == level) {
                    levelStr = line;
                    break;
                }
                lineNo++;
            }
        } catch (IOException e) {
            // A read failure is rethrown as a RuntimeException, but the finally block still closes
            // the stream.
            throw new RuntimeException(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null string means the asset has fewer lines than currentLevel + 1, so the level cannot
        // be built.
        if (levelStr == null) {
            throw new RuntimeException(String.format(Locale.US,
                    "Failed to load levelString for episode: %s, level: %d ",
                    episodeKey, level));
        }
        JSONObject levelJson;
        try {
            levelJson = new JSONObject(levelStr);
        } catch (JSONException e) {
            throw new RuntimeException(String.format(Locale.US,
                    "Failed parsing JSON levelString for episode: %s, level: %d ",
                    episodeKey, level), e);
        }
        LevelConfig levelConfig = LevelConfig.fromJson(levelJson);
        // apply any server overrides
        levelConfig.moves = LevelOverrides.resolve(remoteConfig, levelData.overrideKeys,
                levelConfig.moves, 1, currentLevel);
        levelConfig.twoStarMoves = LevelOverrides.resolve(remoteConfig, levelData.overrideKeys,
                levelConfig.twoStarMoves, 2, currentLevel);
        levelConfig.threeStarMoves = LevelOverrides.resolve(remoteConfig, levelData.overrideKeys,
                levelConfig.threeStarMoves, 3, currentLevel);
        // Reset extra moves count
        extraMovesGiven = 0;
        extraMovesGiveCount = 0;
        // Build level instructions view
        getGameImages();
        Context context = levelInstructionsView.getContext();
        levelInstructionsView.titleView.setText(
                context.getString(R.string.level) + "\n" + String.valueOf(currentLevel + 1));
        GameMode gameMode = levelConfig.getGameMode();
        // The game mode gives up to two instruction lines. Both fields and the image are cleared
        // first, so text from the previous level never remains when the new mode returns fewer
        // lines.
        String[] instructions = gameMode.getMessages(context, levelConfig.targetScore,
                levelConfig.coinTarget, levelConfig.objectsToRemove);
        levelInstructionsView.informationView1.setText("");
        levelInstructionsView.informationImage.setVisibility(View.GONE);
        levelInstructionsView.informationView2.setText("");
        if (instructions.length >= 1) {
            levelInstructionsView.informationView1.setText(instructions[0]);
            if (gameMode.hasObjectRemoval()) {
                levelInstructionsView.informationImage.setVisibility(View.VISIBLE);
                Bitmap bitmap = AppUtils.loadAssetBitmap(context,
                        GameImages.objectImages[levelConfig.seedColor - 1]);
                levelInstructionsView.informationImage.setImageBitmap(bitmap);
            } else if (gameMode.hasCoins()) {
                levelInstructionsView.informationImage.setVisibility(View.VISIBLE);
                Bitmap bitmap = AppUtils.loadAssetBitmap(context, "gfx/object_coin.png");
                levelInstructionsView.informationImage.setImageBitmap(bitmap);
            }
        }
        if (instructions.length >= 2) {
            levelInstructionsView.informationView2.setText(instructions[1]);
        }
        levelInstructionsView.setVisibility(View.VISIBLE);
        // reset moves counter
        gameMoves = new ArrayList<>();
        // start the level directly or through the game thread
        GameController controller = (GameController) gameView.engine;
        // If the engine thread is not running, the level is loaded directly. Otherwise it is
        // posted as message 1, so the game thread applies it.
        if (!controller.running) {
            controller.loadLevel(levelConfig);
        } else {
            controller.postMessage(1, 0, 0, levelConfig);
        }
        // Track level started event
        String parsedEpisodeName = String.format(Locale.US, "%04d-%05d",
                levelData.id, currentLevel + 1);
        Bundle params0 = new Bundle();
        params0.putString("level", parsedEpisodeName);
        analytics.logEvent("level_start", params0);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG2, "onCreate");
        // Full-screen mode is set on the window before setupViews, based on the remote flag
        // ui_game_on_full_screen.
        if (remoteConfig.getBoolean("ui_game_on_full_screen")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);      // request media volume instead of sound
        // Load settings from shared preferences
        GameSettings.getInstance().loadSettings(this);
        // Set up views
        setupViews();
        // Set top bar view listeners
        topBarView.setRemoveAdsButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameActivity2.this.logButtonClick("top_bar_remove_ads");
                // Show the dialog to buy time without ads
                CoinWallet.RemoveAdsCallback removeAdsCallback = new RemoveAdsCallbackImpl(GameActivity2.this);
                GameActivity2 activity = GameActivity2.this;
                CoinWallet coinWallet = activity.coinManager;
                AdMediator rewardedAds = activity.adManager;
                NumberFormat instance = NumberFormat.getInstance();
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_buy_remove_ads);
                ((TextView) dialog.findViewById(R.id.textViewMinutesWithoutAds))
                        .setText(instance.format(10L));
                ((TextView) dialog.findViewById(R.id.textViewTimeWithoutAdsCost))
                        .setText(instance.format(10L));
                dialog.findViewById(R.id.buttonCancel)
                        .setOnClickListener(new DismissClickListener(coinWallet, dialog));
                View buyButton = dialog.findViewById(R.id.buttonBuy);
                if (coinWallet.coins < 10) {
                    buyButton.setOnClickListener(new NoCoinsRemoveAdsListener(coinWallet));
                } else {
                    buyButton.setOnClickListener(new RemoveAdsClickListener(coinWallet,
                            removeAdsCallback, 600000L, dialog));
                }
                View watchButton = dialog.findViewById(R.id.buttonWatchVideo);
                // The watch-video option appears only when a rewarded ad is ready; otherwise its
                // button is removed from the layout.
                if (rewardedAds != null && rewardedAds.hasReadyAd()) {
                    watchButton.setOnClickListener(new RewardRemoveAdsClickListener(coinWallet,
                            rewardedAds, 600000L, dialog));
                } else {
                    watchButton.setVisibility(View.GONE);
                }
                dialog.show();
            }
        });
        topBarView.setRestartButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder restartDialog = new AlertDialog.Builder(v.getContext());
                restartDialog.setTitle(R.string.restart);
                restartDialog.setMessage(R.string.msg_are_you_sure);
                restartDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                restartDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameActivity2.this.logButtonClick("top_bar_game_restart");
                        // The level is rebuilt before the game-over overlay is hidden, so a
                        // restart from the overlay goes straight to the fresh board.
                        startLevel();
                        hideGameOverView();
                        dialog.dismiss();
                    }
                });
                restartDialog.show();
            }
        });
        topBarView.setBackgroundColor(0x7F000000);

        // Prepare rating app helper
        ratingHelper = new RatingPrompter(this);
        // Bind coins manager to top bar view
        coinManager = new CoinWallet();
        // Every coin change updates the top bar and saves a progress summary through
        // SnapshotUtils.
        coinManager.listener = new CoinWallet.CoinsChangeListener() {
            @Override
            public void onCoinsChanged(long coins) {
                GameActivity2.this.topBarView.setCoins(coins);
                SnapshotUtils.saveProgressSummary(GameActivity2.this,
                        GameActivity2.this.getAppStateClient(),
                        ((GameApplication) GameActivity2.this.getApplication()).getLevels());
            }
        };
        // init soundPools/media players
        if (!ApiErrorLogger.isInstantApp(this)) {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            createSoundPoolSoundLoader(soundPool, new SoundLoadTask.LoadCallback() {
                @Override
                public void onSoundsLoaded(SparseIntArray loaded) {
                    soundIds = loaded;
                }
            }).execute();
        } else {
            // Swap-in instant install button
            InstallButton installButton = new InstallButton(this);
            ViewGroup layout = gameOverView.findViewById(R.id.linear_layout_above_buttons);
            layout.addView(installButton);
            mediaPlayers = new SoundPlayer();
            createMediaPlayerSoundLoader(mediaPlayers, new SparseLoadTask.LoadCallback() {
                @Override
                public void onLoad(SparseIntArray loaded) {
                    soundIds = loaded;
                }
            }).execute();
        }
        // Swap in rewarded extra moves view
        bonusView = new WatchVideoButton(this);
        extraMovesView = new BuyExtraMovesView(this);
        // The remote flag ui_game_over_rewarded_buttons_middle chooses which container holds the
        // buy-moves view. The bonus button always goes into the game-center container.
        if (remoteConfig.getBoolean("ui_game_over_rewarded_buttons_middle")) {
            ((ViewGroup) gameOverView.findViewById(R.id.linear_layout_above_buttons))
                    .addView(extraMovesView);
        } else {
            ((ViewGroup) gameOverView.findViewById(R.id.linear_layout_game_center)).addView(extraMovesView);
        }
        ((ViewGroup) gameOverView.findViewById(R.id.linear_layout_game_center)).addView(bonusView);
        // Set button pressed listener for extra move buttons
        gameOverView.setLevelOverViewListener(new GameOverListener(this));
        // hide game over dialog
        hideGameOverView();
        // Load level data
        int episodeId = getIntent().getExtras().getInt("PARAM_EXTRA_EPISODE");
        levelData = getEpisodes().get(episodeId);
        if (levelData == null) {
            throw new RuntimeException("Failed to load levels data for episode: " + episodeId);
        }
        // Load game state
        JSONObject gameState = null;
        if (savedInstanceState != null) {
            String levelStr = savedInstanceState.getString(NumberCodec.encode("mCurrentLevel"));
            // A missing level entry yields -1, which later falls back to the intent's level and
            // discards any saved board. The two extra-move counters default to 0.
            currentLevel = (int) (levelStr != null ? NumberCodec.decodeLong(levelStr) : -1);
            levelStr = savedInstanceState.getString(NumberCodec.encode("mExtraMoveGiven"));
            extraMovesGiven = (int) (levelStr != null ? NumberCodec.decodeLong(levelStr) : 0);
            levelStr = savedInstanceState.getString(NumberCodec.encode("mExtraMoveGiveCount"));
            extraMovesGiveCount = (int) (levelStr != null ? NumberCodec.decodeLong(levelStr) : 0);
            String gameStateStr = savedInstanceState.getString(NumberCodec.encode("gameState"));
            // The saved board string is passed through NumberCodec.swapPairs and then Base64
            // decoding before it is parsed as JSON.
            gameStateStr = gameStateStr != null ? new String(Base64.decode(
                    NumberCodec.swapPairs(gameStateStr), Base64.NO_WRAP)) : null;
            if (gameStateStr != null) {
                try {
                    gameState = new JSONObject(gameStateStr);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else {
                gameState = null;
            }
            // extract play sequence
            if (gameState != null) {
                // The flat array stores, for each turn, a count followed by that many x,y pairs.
                // For example, [2,1,2,3,4,1,5,6] gives the turns [(1,2),(3,4)] and [(5,6)]. A
                // saved board without this array is treated as corrupt and throws.
                int[] movesArray = savedInstanceState.getIntArray("mGameMoves");
                if (movesArray == null) {
                    throw new RuntimeException("gamePlayMoves");
                }
                gameMoves = new ArrayList<>();
                for (int i = 0; i < movesArray.length; ) {
                    int count = movesArray[i];
                    ArrayList<Point> playerMoves = new ArrayList<>();
                    for (int j = 0; j < count; j++) {
                        int x = movesArray[i + 1 + j * 2];
                        int y = movesArray[i + 2 + j * 2];
                        playerMoves.add(new Point(x, y));
                    }
                    i += 1 + count * 2;
                    gameMoves.add(playerMoves);
                }
            }
        }

        // A fresh launch, or a saved state without a level, starts from the intent's level with a
        // new board.
        if (savedInstanceState == null || currentLevel == -1) {
            currentLevel = getIntent().getExtras().getInt("PARAM_EXTRA_LEVEL");
            gameState = null;   // erase any previous saved data
        }
        // Apply game view settings
        gameView.setHintEnabled(GameSettings.getInstance().displayHints);
        gameView.setGameViewListener(new GameViewEventListener(this));
        adsOnGameOver = remoteConfig.getBoolean("ads_display_on_game_over");
        // A restored board skips startLevel and so keeps its progress. It goes to the controller
        // directly, or as message 2 if the game thread is running.
        if (gameState != null) {
            levelInstructionsView.setNewLevelTitle(currentLevel + 1);
            GameController controller = (GameController) gameView.engine;
            if (!controller.running) {
                controller.restoreState(gameState);
            } else {
                controller.postMessage(2, 0, 0, gameState);
            }
        } else {
            startLevel();
        }
        // Init google mobile ads
        boolean canDisplayBanner = false;
        if (shouldShowAds() && remoteConfig.getBoolean("ads_should_display_banner_ads")) {
            canDisplayBanner = true;
        }
        adView = findViewById(getAdViewId());
        // The banner needs both shouldShowAds() and the remote flag ads_should_display_banner_ads.
        // If the banner is not shown or the load throws, the view is hidden and adView is set to
        // null, and every later use checks adView for null.
        if (canDisplayBanner) {
            // Create an ad request.
            AdRequest.Builder builder = new AdRequest.Builder();
            // When consent is required, the AdMob "npa" extra set to "1" requests non-personalized
            // ads.
            if (remoteConfig.getBoolean("ads_personal_require_consent")) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            AdRequest adRequest = builder.build();
            try {
                adView.loadAd(adRequest);
                adView.setAdListener(new BannerAdListener(this));
            } catch (Throwable t) {
                t.printStackTrace();
                adView.setVisibility(View.GONE);
                adView = null;
            }
        } else {
            adView.setVisibility(View.GONE);
            adView = null;
        }
        if (adManager != null) {
            adManager.callback = new AdCallback() {
                @Override
                public void onReward(String placement, String scene, int amount) {
                    // Moves are applied in onResume, when the ad's screen has closed
                    if ("reward_type_moves".equals(scene)) {
                        GameSettings.getInstance().saveRewardedExtraMoves(GameActivity2.this, amount);
                    } else if ("reward_type_coins".equals(scene)) {
                        coinManager.addCoins(GameActivity2.this, amount);
                    } else if ("reward_type_remove_ads".equals(scene)) {
                        disableAdsUntil(GameActivity2.this, amount);
                    }
                }
            };
        }
        // Read the objects zoom factor from remote config, falling back to its default
        ConfigGetParameterHandler configHandler = remoteConfig.getHandler;
        // The zoom factor comes from the activated remote config if present, and listeners are
        // notified of that read. Otherwise the default config value is used, and if neither exists
        // the missing value is logged and the factor is 0.0.
        Double zoomValue = ConfigGetParameterHandler.getDoubleFromCache(configHandler.activatedConfigsCache,
                "ui_game_objects_zoom_factor");
        double zoomFactor;
        if (zoomValue != null) {
            configHandler.callListeners("ui_game_objects_zoom_factor",
                    ConfigGetParameterHandler.getConfigsFromCache(configHandler.activatedConfigsCache));
            zoomFactor = zoomValue;
        } else {
            Double defaultZoomValue = ConfigGetParameterHandler.getDoubleFromCache(configHandler.defaultConfigsCache,
                    "ui_game_objects_zoom_factor");
            if (defaultZoomValue != null) {
                zoomFactor = defaultZoomValue;
            } else {
                ConfigGetParameterHandler.logParameterValueDoesNotExist("ui_game_objects_zoom_factor", "Double");
                zoomFactor = 0.0;
            }
        }
        gameView.setObjectsZoomFactor((float) zoomFactor);
    }

    public abstract SparseLoadTask createMediaPlayerSoundLoader(SoundPlayer mediaPlayers,
            SparseLoadTask.LoadCallback mediaLoadListener);

    public abstract SoundLoadTask createSoundPoolSoundLoader(SoundPool soundPool,
            SoundLoadTask.LoadCallback callback);

    public abstract int getAdViewId();

    /**
     * Reports the finished level to analytics; on a win the encoded play sequence is added.
     */
    public static void logPostScore(GameActivity2 activity, boolean success, LevelConfig levelConfig,
            int movesUsed, int stars) {
        // Report game over to firebase analytics
        Bundle params2 = new Bundle();
        String parsedEpisodeName = String.format(Locale.US, "%04d-%05d",
                activity.levelData.id, activity.currentLevel + 1);
        params2.putString("level", parsedEpisodeName);
        params2.putInt("game_mode", levelConfig.modeId);
        params2.putBoolean("game_won", success);
        if (success) {
            params2.putInt("stars", stars);
            params2.putInt("moves", movesUsed);
            params2.putInt("moves_left", levelConfig.moves - movesUsed);
            params2.putInt("extra_moves", activity.extraMovesGiven);
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < activity.gameMoves.size(); k++) {
                ArrayList<Point> playerMoves = activity.gameMoves.get(k);
                sb.append(MoveCodec.encodeValue(64, playerMoves.size(), 2));
                for (int i = 0; i < playerMoves.size(); i++) {
                    sb.append(MoveCodec.encodeValue(64, playerMoves.get(i).x, 1));
                    sb.append(MoveCodec.encodeValue(64, playerMoves.get(i).y, 1));
                }
            }
            Log.d(TAG2, "Game play sequence : " + sb.toString());
            // Split the sequence into parameters of at most 100 characters
            for (int i = 0; i < sb.length(); i += 100) {
                String moves = sb.substring(i, Math.min(i + 100, sb.length()));
                params2.putString("moves_" + (i / 100), moves);
            }
        }
        activity.analytics.logEvent("post_score", params2);
    }

    public static void showGameOverState(GameActivity2 activity, boolean levelCompleted, boolean hasBonus,
            LevelConfig levelConfig) {
        activity.updateAdsVisibility();
        // Popup request to rate application if user has completed level
        if (levelCompleted) {
            RatingPrompter ratingPrompter = activity.ratingHelper;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (ratingPrompter.shouldRequest) {
                    // The review flow is considered only when shouldRequest is set. From the
                    // fourth counted call onward, a ReviewManager is created if none exists and
                    // the review info is requested asynchronously, with the result delivered to
                    // ReviewInfoListener on the main thread.
                    if (++ratingPrompter.requestCalls >= 4) {
                        // Get a ReviewInfo object
                        if (ratingPrompter.reviewManager == null) {
                            Context promptContext = ratingPrompter.activity;
                            // The Play Core dialog wrapper activity is enabled before the review
                            // request is made.
                            PackageManagerUtils.setComponentEnabledSetting(promptContext.getPackageManager(),
                                    new ComponentName(promptContext.getPackageName(),
                                            "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
                            Context context = promptContext.getApplicationContext();
                            if (context == null) {
                                context = promptContext;
                            }
                            ReviewService reviewService = (ratingPrompter.reviewManager =
                                    new ReviewManager(new ReviewService(context))).service;
                            ReviewService.logger.log(Log.INFO, "requestInAppReview (%s)",
                                    new Object[] {reviewService.packageName});
                            TaskCompletionSource resultTask = new TaskCompletionSource<>();
                            reviewService.connection.run(new ReviewRequest(reviewService, resultTask, resultTask));
                            com.google.android.play.core.tasks.Task task = resultTask.task;
                            Executor executor = com.google.android.play.core.tasks.TaskExecutors.MAIN_THREAD;
                            task.listeners.add(new ExecutorCompleteListener<>(executor,
                                    new ReviewInfoListener(ratingPrompter)));
                            task.flush();
                        }
                    }

                    // The flow launches only once reviewInfo is present, which may be on a later
                    // game over. After a launch, the call counter is reset, the request time is
                    // saved and the manager is dropped; without reviewInfo, only the counter is
                    // saved.
                    ReviewInfo reviewInfo = ratingPrompter.reviewInfo;
                    if (reviewInfo != null) {
                        try {
                            com.google.android.play.core.tasks.Task flow = ratingPrompter.reviewManager.launchReviewFlow(
                                    ratingPrompter.activity, reviewInfo);
                            Executor executor = com.google.android.play.core.tasks.TaskExecutors.MAIN_THREAD;
                            flow.listeners.add(new ExecutorCompleteListener<>(executor,
                                    new ReviewFlowListener(ratingPrompter)));
                            flow.flush();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Update preferences
                        PreferenceManager.getDefaultSharedPreferences(ratingPrompter.activity)
                                .edit()
                                .putLong("PREF_LAST_RATING_REQUEST", System.currentTimeMillis())
                                .putLong("PREF_RATING_REQUEST_CALLS", 0L)
                                .apply();
                        ratingPrompter.reviewManager = null;
                        ratingPrompter.reviewInfo = null;
                        ratingPrompter.shouldRequest = false;
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(ratingPrompter.activity)
                                .edit()
                                .putLong("PREF_RATING_REQUEST_CALLS", ratingPrompter.requestCalls)
                                .apply();
                    }
                }
            } else if (StoreLinks.buildStoreLink(ratingPrompter.activity, null, null, null) != null) {
                Context act = ratingPrompter.activity;
                SharedPreferences prefs = act.getSharedPreferences("apprater", Context.MODE_PRIVATE);
                if (!prefs.getBoolean("dontshowagain", false)) {
                    SharedPreferences.Editor editor = prefs.edit();

                    long launch_count = prefs.getLong("launch_count", 0) + 1;
                    editor.putLong("launch_count", launch_count);

                    long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);
                    // The dialog needs at least 7 counted completions and 172,800,000 ms (two
                    // days) since date_firstlaunch. date_firstlaunch defaults to 0, so the first
                    // check passes at the seventh completion. Showing the dialog resets that date,
                    // so the next one needs two more days, while the count keeps growing.
                    if (launch_count >= 7) {
                        if (System.currentTimeMillis() >= date_firstLaunch + (2 * 24 * 60 * 60 * 1000)) {

                            String appName = AppUtils.getAppName(act);
                            AlertDialog.Builder builder = new AlertDialog.Builder(act);
                            builder.setTitle(String.format(act.getString(R.string.rater_rate_app), appName));
                            builder.setMessage(String.format(act.getString(R.string.rater_main_message), appName));

                            builder.setPositiveButton(R.string.rater2_rate, new RateNowListener(editor, null, act));
                            builder.setNeutralButton(R.string.rater2_later, new RateLaterListener(null));
                            builder.setNegativeButton(R.string.rater_no_thanks, new RateNeverListener(editor, null));
                            builder.show();

                            editor.putLong("date_firstlaunch", System.currentTimeMillis());
                        }
                    }
                    editor.apply();
                }
            }
        }

        // Offer extra moves when the level was lost
        if (!levelCompleted && activity.extraMovesGiveCount
                < activity.remoteConfig.getLong("extra_moves_max_count")) {
            ProviderEventListener extraMovesCallback = new ProviderEventListener(activity);
            int freq = (int) activity.remoteConfig.getLong(
                    "extra_moves_show_rewarded_interval");
            // Offer the rewarded option only every freq-th time
            boolean showRewarded = freq <= 1 || activity.extraMovesGiveCount % freq == 0;
            CoinWallet coinWallet = activity.coinManager;
            BuyExtraMovesView extraMovesView = activity.extraMovesView;
            AdMediator rewardedAds = showRewarded ? activity.adManager : null;
            // The offer is 3 moves for 10 coins or for a rewarded ad. It is hidden entirely when
            // the player cannot afford it and no ad is ready.
            if (coinWallet.coins < 10 && (rewardedAds == null || !rewardedAds.hasReadyAd())) {
                extraMovesView.setVisibility(View.GONE);
            } else {
                extraMovesView.setTextViewExtraMovesCount(3);
                extraMovesView.setTextViewExtraMovesCost(10);
                View buyButton = extraMovesView.getBuyButton();
                if (coinWallet.coins < 10) {
                    buyButton.setOnClickListener(new NoCoinsExtraMovesListener(coinWallet));
                } else {
                    buyButton.setOnClickListener(new ExtraMovesClickListener(coinWallet,
                            extraMovesCallback, 3));
                }
                View watchButton = extraMovesView.getWatchButton();
                if (rewardedAds != null && rewardedAds.hasReadyAd()) {
                    watchButton.setVisibility(View.VISIBLE);
                    watchButton.setOnClickListener(new ExtraMovesRewardClickListener(coinWallet,
                            rewardedAds, 3));
                } else {
                    watchButton.setVisibility(View.GONE);
                }
                extraMovesView.setVisibility(View.VISIBLE);
            }
        } else {
            activity.extraMovesView.setVisibility(View.GONE);
        }

        // Manage state of "next level" button
        GameOverView2 gameOverView = activity.gameOverView;
        // The next level exists only while currentLevel + 1 is below levelCount. With levelCount
        // 20, the last level is index 19, and its button is disabled and hidden.
        boolean canShowNextLevelButton = activity.currentLevel + 1 < activity.levelData.levelCount;
        TextView titleView;
        int titleResId;
        if (levelCompleted) {
            gameOverView.starsView.setVisibility(View.VISIBLE);
            if (hasBonus) {
                NumberFormat integerInstance = NumberFormat.getIntegerInstance();
                gameOverView.winBonusView.setVisibility(View.VISIBLE);
                gameOverView.winBonusValueText.setText(integerInstance.format(5));
            } else {
                gameOverView.winBonusView.setVisibility(View.GONE);
            }
            Button nextLevelButton = gameOverView.nextButton;
            if (canShowNextLevelButton) {
                nextLevelButton.setEnabled(true);
                gameOverView.nextButton.setVisibility(View.VISIBLE);
            } else {
                nextLevelButton.setEnabled(false);
                gameOverView.nextButton.setVisibility(View.INVISIBLE);
            }
            gameOverView.levelOverView.setGameWon(true);
            titleView = gameOverView.levelOverText;
            titleResId = R.string.level_complete;
        } else {
            gameOverView.starsView.setVisibility(View.GONE);
            gameOverView.winBonusView.setVisibility(View.GONE);
            gameOverView.nextButton.setEnabled(false);
            gameOverView.nextButton.setVisibility(View.INVISIBLE);
            gameOverView.levelOverView.setGameWon(false);
            titleView = gameOverView.levelOverText;
            titleResId = R.string.game_over;
        }
        titleView.setText(titleResId);
        // Shrink the title so it fits into 90% of the screen width
        TextView title = gameOverView.levelOverText;
        float titleTextSize = gameOverView.levelOverTextSize;
        String titleStr = title.getText().toString();
        // The title's size is scaled down so its width fits 90% of the screen. On a 1080 px screen
        // the limit is 972 px, so text measuring 1200 px at size 60 is set to 972 / 1200 × 60 =
        // 48.6. An empty title or a zero base size is left alone.
        if (titleStr.length() != 0 && titleTextSize != 0.0F) {
            float maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 0.9F;
            TextPaint paint = title.getPaint();
            paint.setTextSize(titleTextSize);
            float measuredWidth = paint.measureText(titleStr);
            if (measuredWidth > maxWidth) {
                paint.setTextSize(maxWidth / measuredWidth * titleTextSize);
            }
        }
        activity.gameOverView.setVisibility(View.VISIBLE);
        if (levelCompleted) {
            activity.gameOverView.setLeaderboardButtonVisibility(View.VISIBLE);
        } else {
            activity.gameOverView.setLeaderboardButtonVisibility(View.GONE);
        }

        // Display bonus button if conditions match
        activity.bonusView.setVisibility(View.GONE);
        if (hasBonus) {
            if (activity.adManager != null && activity.adManager.hasReadyAd()) {
                activity.bonusView.setVisibility(View.VISIBLE);
                activity.bonusView.setText("+5");
                activity.bonusView.setOnClickListener(new RewardClickListener(activity));
            }
        }
    }

    /**
     * time is a duration in milliseconds added to the current time. The deadline is stored with a
     * synchronous commit, and the banner and remove-ads button are hidden at once.
     */
    public static void disableAdsUntil(GameActivity2 activity, long time) {
        GameSettings.getInstance().timeWithoutAds = System.currentTimeMillis() + time;
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        PrefsStore.PrefsEditor editor = new PrefsStore(sPrefs).edit();
        editor.putLong("PREF_TIME_WITHOUT_ADS_KEY", GameSettings.getInstance().timeWithoutAds);
        editor.editor.commit();
        // Hide remove ads buttons
        if (activity.adView != null) {
            activity.adView.setVisibility(View.INVISIBLE);
        }
        activity.topBarView.setRemoveAdsButtonVisibility(View.INVISIBLE);
    }

    public void playSound(int soundId) {
        // wait for resources to be loaded in background
        if (soundIds == null) {
            return;
        }
        // check for settings
        if (!GameSettings.getInstance().soundEnabled) {
            return;
        }
        // Integer.MIN_VALUE marks an id missing from the loaded map. Such an id is logged to
        // Crashlytics with the time since the crash reporter started, and no sound plays.
        int soundResId = soundIds.get(soundId, Integer.MIN_VALUE);
        if (soundResId == Integer.MIN_VALUE) {
            // Log the missing sound to the crash reporter
            FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
            String message = "Could not find sound: " + soundId;
            CrashlyticsCore core = crashReporter.core;
            long timestamp = System.currentTimeMillis() - core.startTime;
            CrashlyticsController controller = core.controller;
            controller.backgroundWorker.submit(new LogMessageTask(controller, timestamp, message));
            return;
        }
        // The SoundPool is used when one exists; otherwise the matching media player is started,
        // but not while it is already playing, so an ongoing sound never restarts.
        if (soundPool != null) {
            soundPool.play(soundResId, 1, 1, 1, 0, 1);
        } else if (mediaPlayers != null) {
            MediaPlayer mediaPlayer = mediaPlayers.players.get(soundResId, null);
            if (mediaPlayer != null && !mediaPlayer.isPlaying()){
                mediaPlayer.start();
            }
        }
    }

    public final void showLeaderboard() {
        // Without sign-in, the sign-in flow starts instead of the leaderboard.
        if (!signedIn) {
            startSignInIntent();
            return;
        }
        String leaderboardID = getString(levelData.getLeaderboardResId());
        // Check if we are already signed to google play to load the score
        if (!signedIn) {
            throw new RuntimeException("Not signed in");
        }
        GoogleApi leaderboardsClient = (LeaderboardsClientImpl) getLeaderboardsClient();
        LeaderboardIntentRequest scoreRequest = new LeaderboardIntentRequest(leaderboardID, -1, -1);
        TaskApiCall.Builder callBuilder = new TaskApiCall.Builder<>(null);
        callBuilder.call = new LeaderboardIntentCall(scoreRequest);
        // The leaderboard intent is requested asynchronously, and on success ActivityStarter
        // receives it on the main thread.
        Task intentTask = leaderboardsClient.doCall(0, callBuilder.build());
        intentTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ActivityStarter(this));
    }

    /**
     * count is added to the move total and the grant count goes up by one, so showGameOverState's
     * max-count and interval checks see this grant. The overlay is hidden and progress is saved.
     */
    public final void addExtraMoves(int count) {
        this.extraMovesGiven += count;
        extraMovesGiveCount++;
        gameView.setExtraMoves(count);
        hideGameOverView();
        SnapshotUtils.saveProgressSummary(this, getAppStateClient(),
                ((GameApplication) getApplication()).getLevels());
    }

    public abstract SparseArray<LeaderboardEntry> getEpisodes();

    @Override
    public void onSignedIn() {
        // load snapshot
        SnapshotUtils.loadGame(this, getAppStateClient(), false);
    }

    @Override
    public void onSignedOut() {
    }

    @Override
    public void onBackPressed() {
        // When level instructions are showing, the first back press only hides them.
        if (levelInstructionsView.getVisibility() == View.VISIBLE) {
            levelInstructionsView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Sets up the activity views.
     */
    public abstract void setupViews();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.new_game) {
            startLevel();
            return true;
        } else if (item.getItemId() == R.id.action_view_achievements) {
            if (!signedIn) {
                startSignInIntent();
            } else {
                showAchievements();
            }
            return true;
        } else if (item.getItemId() == R.id.action_view_leaderboard) {
            showLeaderboard();
            return true;
        } else if (item.getItemId() == R.id.settings) {
            startActivityForResult(new Intent(this, Match3PreferencesActivity.class), 2);
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each counter is formatted, then encoded with NumberCodec under an encoded key; onCreate
        // reads the same keys back.
        outState.putString(NumberCodec.encode("mCurrentLevel"),
                NumberCodec.encode(NumberCodec.numberFormat.format(currentLevel)));
        outState.putString(NumberCodec.encode("mExtraMoveGiven"),
                NumberCodec.encode(NumberCodec.numberFormat.format(extraMovesGiven)));
        outState.putString(NumberCodec.encode("mExtraMoveGiveCount"),
                NumberCodec.encode(NumberCodec.numberFormat.format(extraMovesGiveCount)));
        // Save game moves
        int intCount = 0;
        for (int i = 0; i < gameMoves.size(); i++) {
            intCount += 1 + gameMoves.get(i).size() * 2;
        }
        int[] movesArray = new int[intCount];
        int intIndex = 0;
        for (int i = 0; i < gameMoves.size(); i++) {
            ArrayList<Point> playerMoves = gameMoves.get(i);
            movesArray[intIndex++] = playerMoves.size();
            for (int j = 0; j < playerMoves.size(); j++) {
                movesArray[intIndex++] = playerMoves.get(j).x;
                movesArray[intIndex++] = playerMoves.get(j).y;
            }
        }
        outState.putIntArray("mGameMoves", movesArray);
        // Save game state
        GameController controller = (GameController) gameView.engine;
        JSONObject gameState = new JSONObject();
        try {
            gameState.put("mLevelInitData", controller.levelData.toJson());
            gameState.put("mLevelProgressState", controller.progress.toJson());
            gameState.put("mGameBoard", controller.board.toJson());
            gameState.put("mConsecutiveNoMoreMoves", controller.noMoreMovesCount);
            gameState.put("mGameOver", controller.gameOver);
            gameState.put("mConsecutiveMatchCount", controller.matchCount);
            // The last-move points are written only when a last move exists. Tile 2 is read
            // together with tile 1.
            if (controller.lastMoveTile1 != null) {
                gameState.put("mLastMovePos1X", controller.lastMoveTile1.x);
                gameState.put("mLastMovePos1Y", controller.lastMoveTile1.y);
                gameState.put("mLastMovePos2X", controller.lastMoveTile2.x);
                gameState.put("mLastMovePos2Y", controller.lastMoveTile2.y);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String gameStateStr = gameState.toString();
        outState.putString(NumberCodec.encode("gameState"), gameStateStr != null
                ? NumberCodec.encode(gameStateStr) : null);
    }
}
