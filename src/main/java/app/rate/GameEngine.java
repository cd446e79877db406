package app.rate;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.TextureView;

import app.game.play.GameController;
import app.game.play.Hint;
import base.image.ImageLoader;
import game.resources.GameImages;
import game.sprite.SpriteGroup;

import java.util.ArrayList;

/**
 * Implements core game logic and rendering loop functionality. Decoupled from
 * View implementation as much as possible. All rendering should be done by the
 * engine or helper classes.
 * <p>
 * Each loop iteration processes pending messages and touches, calls update()
 * for game logic and then draws a frame.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class GameEngine implements Runnable {
    public boolean running;                // Whether we are running

    public boolean renderEnabled = false;    // Whether we have a surface yet
    public TimeoutLock surfaceLock = new TimeoutLock();

    public Context context;
    public Thread thread = null;
    public TextureView view;
    /**
     * Copy written by the UI thread under messageLock, recycled by the engine thread after
     * handling.
     */
    public MotionEvent pendingTouch;
    /**
     * scale is -1 until the first onSurfaceResized; drawFrame draws nothing while any of these is
     * not positive.
     */
    public float scale, width, height;
    public TimeoutLock messageLock = new TimeoutLock();
    /**
     * Guarded by messageLock. clearPending sets it to null.
     */
    public ArrayList<Message> messages;
    public long lastFrameTime;
    public ArrayList<ScaledBitmap> sprites;

    /**
     * Create the engine.
     *
     * @param context Application context. Must not be {@code null}.
     * @param view    Target view. Must not be {@code null}.
     */
    public GameEngine(Context context, TextureView view) {
        this.context = context;
        this.view = view;
        scale = -1;
        width = height = 0;

        // Load all board graphics
        GameController engineInst = (GameController) this;
        String[] objectImages = GameImages.objectImages;
        String[] specialImages = GameImages.specialImages;
        ArrayList loaded = new ArrayList<>();
        loaded.add(engineInst.iceLevel1Tile = new ScaledBitmap("gfx/ice1.png"));
        loaded.add(engineInst.iceLevel2Tile = new ScaledBitmap("gfx/ice2.png"));
        // Keys 1 to 9 hold the fill tile plus its edge and corner pieces.
        ImageLoader.loadInto("gfx/backtile.png", engineInst.boundaryTiles = new SparseArray<>(), 1);
        ImageLoader.loadInto("gfx/backtile_left_bottom.png", engineInst.boundaryTiles, 2);
        ImageLoader.loadInto("gfx/backtile_left_top.png", engineInst.boundaryTiles, 3);
        ImageLoader.loadInto("gfx/backtile_right_bottom.png", engineInst.boundaryTiles, 4);
        ImageLoader.loadInto("gfx/backtile_right_top.png", engineInst.boundaryTiles, 5);
        ImageLoader.loadInto("gfx/backtile_middle_bottom.png", engineInst.boundaryTiles, 6);
        ImageLoader.loadInto("gfx/backtile_middle_left.png", engineInst.boundaryTiles, 7);
        ImageLoader.loadInto("gfx/backtile_middle_right.png", engineInst.boundaryTiles, 8);
        ImageLoader.loadInto("gfx/backtile_middle_top.png", engineInst.boundaryTiles, 9);
        // SparseArray iterates in ascending key order, so the background tiles join the list from
        // key 1 up.
        for (int i = 0; i < engineInst.boundaryTiles.size(); i++) {
            loaded.add(engineInst.boundaryTiles.valueAt(i));
        }
        // Plain tiles (codes 1..49) follow GameImages.objectImages; specialTiles below, the special
        // tiles (codes 50..99), follow specialImages the same way.
        engineInst.objectTiles = new ZoomedBitmap[objectImages.length];
        for (int i = 0; i < objectImages.length; i++) {
            ZoomedBitmap[] views = engineInst.objectTiles;
            views[i] = new ZoomedBitmap(objectImages[i]);
            loaded.add(views[i]);
        }
        engineInst.specialTiles = new ZoomedBitmap[specialImages.length];
        for (int i = 0; i < specialImages.length; i++) {
            ZoomedBitmap[] views = engineInst.specialTiles;
            views[i] = new ZoomedBitmap(specialImages[i]);
            loaded.add(views[i]);
        }
        loaded.add(engineInst.blockedTile = new ScaledBitmap("gfx/object_blocking.png"));
        loaded.add(engineInst.coinTile = new ScaledBitmap("gfx/object_coin.png"));
        loaded.add(engineInst.colorBombTile = new ScaledBitmap("gfx/object_superspecial.png"));
        loaded.add(engineInst.arrowTile = new ScaledBitmap("gfx/hand_pointing.png"));
        // Every bitmap created above ends up in sprites, background tiles included.
        sprites = loaded;

        // Must run before the queue is created: clearPending sets messages to null, so reversing
        // the order would leave postMessage with no list.
        clearPending();

        // Create queue for incoming events
        messages = new ArrayList<>();

        // No pending touch yet
        pendingTouch = null;
    }

    /**
     * The core game loop.
     */
    @Override
    public void run() {
        try {
            while (running) {
                long start = System.currentTimeMillis();
                processPending();

                long now = System.currentTimeMillis();
                // Delta is in frames of 22.22 ms, one frame at 45 FPS: a 44 ms gap gives about
                // 1.98.
                update((now - lastFrameTime) / 22.222222222222224f);
                lastFrameTime = now;

                renderFrame();

                // Sleep for +- 45 FPS
                long duration = System.currentTimeMillis() - start;
                // 1000 / 22 is about 45 FPS. A frame that took 30 ms skips the sleep entirely.
                long framePeriod = 22;
                if (framePeriod - duration > 0) {
                    Thread.sleep(framePeriod - duration);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop and the thread, but leaves running unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Draw a single frame of the game.
     * Canvas cannot be null.
     *
     * @param canvas The canvas to draw on.
     */
    public final void drawFrame(Canvas canvas) {
        // Do nothing if we don't have dimensions
        if (height <= 0 || width <= 0 || scale <= 0) {
            return;
        }

        GameController engineInst = (GameController) this;
        float tileScale = engineInst.scale;

        // Do nothing if we haven't loaded and/or sized our images
        if (engineInst.blockSize == 0 || tileScale == 0) {
            return;
        }

        // Clear the previous frame
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Paint the cells and tiles
        int numTiles = engineInst.levelData.mapWidth;

        // Whether flagged tiles are drawn with the hint controller's paint
        boolean highlight = !engineInst.gameOver
                && engineInst.hintController.active
                && engineInst.hintController.visible;
        for (int i = 0; i < numTiles; i++) {
            // i is the column and j the row; board coordinates are multiplied by tileScale to get
            // pixels.
            float cellX = engineInst.columnToX(i) * tileScale;
            for (int j = 0; j < numTiles; j++) {
                // A null cell skips the background and the tile alike.
                if (engineInst.cellBackgrounds[i][j] == null) {
                    // No cell here
                    continue;
                }

                float cellY = engineInst.rowToY(j) * tileScale;
                canvas.drawBitmap(engineInst.cellBackgrounds[i][j].bitmap,
                        cellX,
                        cellY,
                        engineInst.tilePaint);

                // Skip the tile rendering if this tile is animating - it is
                // drawn as part of the sprite rendering below.
                boolean isAnimating = engineInst.animations.grid[i][j] > 0;
                // Animating cells are drawn by the sprites below instead, so they are not drawn
                // twice.
                if (!isAnimating) {
                    Paint paint = engineInst.tilePaint;
                    if (highlight && engineInst.hintController.flags[i][j]) {
                        paint = engineInst.hintController.paint;
                    }
                    ScaledBitmap tileView
                            = engineInst.getTileView(engineInst.board.getTile(i, j));
                    canvas.drawBitmap(
                            tileView.bitmap,
                            cellX,
                            cellY,
                            paint);
                }
            }
        }

        // Render all valid sprites
        SpriteGroup sprites = engineInst.animations;
        int numSprites = sprites.sprites.size();
        for (int i = 0; i < numSprites; i++) {
            sprites.sprites.get(i).draw(canvas, tileScale);
        }

        // Render ice on top of the tiles
        if (engineInst.levelData.getGameMode().hasIce()) {
            for (int i = 0; i < numTiles; i++) {
                for (int j = 0; j < numTiles; j++) {
                    ScaledBitmap tile = null;
                    int[][] iceLayers = engineInst.board.ice;
                    // Null iceLayers means no ice anywhere. Values other than 1 or 2 draw nothing.
                    int iceLayer = iceLayers == null ? 0 : iceLayers[i][j];
                    if (iceLayer == 1) {
                        tile = engineInst.iceLevel1Tile;
                    } else if (iceLayer == 2) {
                        tile = engineInst.iceLevel2Tile;
                    }

                    if (tile != null) {
                        canvas.drawBitmap(tile.bitmap,
                                engineInst.columnToX(i) * tileScale,
                                engineInst.rowToY(j) * tileScale,
                                engineInst.tilePaint);
                    }
                }
            }
        }

        // Draw the hint overlay and cursor over any ice blocks/etc.
        Hint tutorialHint = engineInst.tutorialHint;
        if (tutorialHint.hintEnabled && !engineInst.animations.hasVisible) {
            float engineInstScale = engineInst.scale;
            // Dims everything drawn so far. The hint cells are then redrawn undimmed on top.
            canvas.drawColor(0x7f000000); // 50% alpha
            ArrayList<Point> cells = tutorialHint.hintCells;
            for (int i = 0; i < cells.size(); i++) {
                Point cell = cells.get(i);
                int x = cell.x;
                int y = cell.y;
                ScaledBitmap tileView
                        = engineInst.getTileView(
                        engineInst.board.getTile(x, y));
                canvas.drawBitmap(tileView.bitmap,
                        engineInst.columnToX(x) * engineInstScale,
                        engineInst.rowToY(y) * engineInstScale,
                        engineInst.tilePaint);
            }

            // Interpolate the cursor between two consecutive hint cells
            int index = tutorialHint.hintIndex / 25;
            float pos = (tutorialHint.hintIndex % 25) / 25.0f;
            Point p1 = tutorialHint.hintCells.get(index);
            Point p2 = tutorialHint.hintCells.get(index + 1);
            tutorialHint.hintPosition.x = p1.x + (p2.x - p1.x) * pos;
            // Only y gets the extra half cell, placing the cursor lower than the interpolated
            // point.
            tutorialHint.hintPosition.y = (p2.y - p1.y) * pos + (p1.y + 0.5f);

            canvas.drawBitmap(engineInst.arrowTile.bitmap,
                    engineInst.columnToX(
                            tutorialHint.hintPosition.x)
                            * engineInstScale,
                    engineInst.rowToY(
                            tutorialHint.hintPosition.y)
                            * engineInstScale,
                    engineInst.tilePaint);
        }
    }

    /**
     * Indicate dimensions of the rendering surface. Attempts to render
     * immediately.
     *
     * @param width  Horizontal pixels available
     * @param height Vertical pixels available
     */
    public void onSurfaceResized(float width, float height) {
        // Lock order is always surfaceLock, then the view monitor, matching setDrawEnabled and
        // renderFrame, so threads cannot deadlock on the pair.
        surfaceLock.lock();
        try {
            synchronized (view) {
                this.width = width;
                this.height = height;

                // Maps a 2048-unit square to the surface: 1080 by 1920 gives min(0.527, 0.9375) =
                // 0.527.
                scale = Math.min(
                        width / 2048.0f,
                        height / 2048.0f);

                // Position objects for the new window size.
                layoutObjects();
            }
        } finally {
            surfaceLock.unlock();
        }

        // If the thread isn't running (e.g. animations are stopped) we still
        // need to render.
        if (!running) {
            // Without the loop nothing else would draw the resized frame.
            renderFrame();
        }
    }

    public abstract void layoutObjects();

    /**
     * Clears out pending message queue.
     */
    public final void clearPending() {
        // Release any unreleased messages
        if (messages != null) {
            // Each queued Message came from Message.obtain and is returned to the pool here.
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                message.recycle();
            }
            messages = null;
        }
        pendingTouch = null;
    }

    /**
     * This is where derived classes should handle messages.
     *
     * @param message Message to process
     */
    public abstract boolean handleMessage(Message message);

    /**
     * This is where derived classes should handle a touch event.
     *
     * @param event The touch event to process
     */
    public abstract boolean handleTouch(MotionEvent event);

    /**
     * Process pending messages.
     */
    public final void processPending() {
        messageLock.lock();
        try {
            // Process messages
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                handleMessage(message);
                message.recycle();
            }
            messages.clear();

            // Process touch
            if (pendingTouch != null) {
                handleTouch(pendingTouch);
                // Recycled after handling, so handleTouch must not keep the event.
                pendingTouch.recycle();
                pendingTouch = null;
            }
        } finally {
            messageLock.unlock();
        }
    }

    /**
     * This is where derived classes should handle any custom updates.
     *
     * @param delta Time passed since the last update, measured in frames of
     *              about 22 ms.
     */
    public abstract void update(float delta);

    /**
     * This function should be called by other threads to post a message
     * indicating what action they would like the game to take.
     *
     * @param messageType Message type. Game class should define constants for
     *                    these.
     * @param arg1        Integer to use for additional info
     * @param arg2        Another integer to use - can be the same as arg1
     * @param data        Arbitrary object to use (can be null or contain
     *                    whatever you want)
     * @return True if we were able to post the message, false otherwise
     */
    public boolean postMessage(int messageType, int arg1, int arg2,
                               Object data) {
        // Called from other threads; the lock keeps the list consistent with processPending on the
        // engine thread.
        messageLock.lock();
        try {
            // Add this message to the queue
            Message message = Message.obtain();                       // Reuse objects if possible
            message.what = messageType;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = data;
            messages.add(message);
        } finally {
            // Try to make sure we unlock
            messageLock.unlock();
        }
        // Always true; there is no failure path that reports false.
        return true;
    }

    /**
     * Enable/disable render to the specified view.
     *
     * @param enabled Set whether or not drawing is enabled.
     */
    public void setDrawEnabled(boolean enabled) {
        surfaceLock.lock();
        try {
            synchronized (view) {
                renderEnabled = enabled;
            }
        } finally {
            surfaceLock.unlock();
        }
    }

    /**
     * Stops the game engine's animation thread.
     */
    public void stop() {
        if (thread == null) {
            return;
        }

        // run() sees running as false and leaves after its current frame. Interrupts of the caller
        // are swallowed and the join is retried, so this returns only once the thread has ended.
        // Calling it from the engine thread itself would wait forever.
        running = false;
        boolean retry = true;

        // Keep trying to stop the thread
        while (retry) {
            try {
                // Wait until the thread finishes
                thread.join();

                retry = false;
            } catch (InterruptedException ignored) {
                // Stay at true
            }
        }

        // Clear the handle to the thread
        thread = null;
    }

    /**
     * Releases what the engine still holds once its view is done: queued messages go back to the
     * Message pool and a pending touch is dropped. The bitmaps in sprites are the caller's to
     * recycle.
     */
    public void releaseResources() {
        messageLock.lock();
        try {
            clearPending();
        } finally {
            messageLock.unlock();
        }
    }

    /**
     * Renders an individual frame of the game.
     */
    public void renderFrame() {
        Canvas canvas = null;
        try {
            // The check and the drawing take the locks separately, so neither lock is held while
            // lockCanvas waits.
            surfaceLock.lock();
            try {
                synchronized (view) {
                    if (!renderEnabled) {
                        // The outer finally still runs with canvas null, so nothing is posted.
                        return;
                    }
                }
            } finally {
                surfaceLock.unlock();
            }

            canvas = view.lockCanvas();
            // lockCanvas returns null when no surface is available.
            if (canvas != null) {
                surfaceLock.lock();
                try {
                    synchronized (view) {
                        // Same locks as onSurfaceResized, so sizes cannot change mid-frame.
                        drawFrame(canvas);
                    }
                } finally {
                    surfaceLock.unlock();
                }
            }
        } finally {
            if (canvas != null) {
                try {
                    // Posting can fail if the surface went away after locking; the frame is then
                    // dropped.
                    view.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

}
