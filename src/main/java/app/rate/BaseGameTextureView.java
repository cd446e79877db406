package app.rate;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.SoundPool;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

/**
 * Base class for games. Contains basic functionality for creating and interacting
 * with a game engine.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BaseGameTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * The tag used by the game for logging.
     */
    public static final String TAG = BaseGameTextureView.class.getSimpleName();

    public SoundPool soundPool;    // For sound effects

    public GameEngine engine;

    /**
     * Create the view and ensure the game engine has been created.
     *
     * @param context Application context. Must not be {@code null}.
     * @param attrs   Attributes object. Must not be {@code null}.
     */
    public BaseGameTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setSurfaceTextureListener(this);

        // Non-opaque, so the transparent clear in each engine frame lets the views behind show
        // through.
        setOpaque(false);

        // Called from this constructor, so subclass field initializers have not run yet when
        // createEngine executes.
        engine = createEngine(getContext(), this);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the state built by onSaveInstanceState below; any other Parcelable fails the
        // cast.
        super.onRestoreInstanceState(((View.BaseSavedState) state).getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the parent state with nothing added; no game state survives.
        return new View.BaseSavedState(superState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GameEngine engine = this.engine;
        // Hand a copy of the touch to the engine thread
        engine.messageLock.lock();
        try {
            // Copied because the framework recycles the original after dispatch. A newer touch
            // replaces one not yet processed.
            engine.pendingTouch = MotionEvent.obtain(event);
        } finally {
            engine.messageLock.unlock();
        }
        // Always consumed, so the view receives the rest of each gesture.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable");
        engine.setDrawEnabled(true);
        // Uses the view's own size rather than the surface arguments.
        engine.onSurfaceResized(getWidth(), getHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        engine.setDrawEnabled(false);
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged");
        engine.onSurfaceResized(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Override this method to create the game engine for this view.
     *
     * @param context Application context. Must not be {@code null}.
     * @param view    Target view. Must not be {@code null}.
     */
    public abstract GameEngine createEngine(Context context, TextureView view);

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onReady() {
    }

}
