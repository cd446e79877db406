/*
 * Abstract AsyncTask whose background work, supplied by subclasses, produces a map of sound ids
 * that is delivered to a callback on the main thread.
 */
package app.match3;

import android.content.Context;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.SparseIntArray;

public abstract class SoundLoadTask extends AsyncTask<Void, Void, SparseIntArray> {

    public Context context;

    public SoundPool soundPool;

    /**
     * Receives the loaded sound ids once the task has finished.
     */
    public interface LoadCallback {

        void onSoundsLoaded(SparseIntArray soundIds);
    }

    public LoadCallback callback;

    public SoundLoadTask(Context context, SoundPool soundPool, LoadCallback callback) {
        // Keeps the application context, so the task does not hold the caller's context alive.
        this.context = context.getApplicationContext();
        this.soundPool = soundPool;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(SparseIntArray soundIds) {
        if (callback != null) {
            callback.onSoundsLoaded(soundIds);
        }

        // Drops the reference once the ids have been delivered.
        callback = null;
    }
}
