package app.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseIntArray;

import app.support.SoundPlayer;

/**
 * Base for loading tasks whose result is a SparseIntArray.
 */
public abstract class SparseLoadTask extends AsyncTask<Void, Void, SparseIntArray> {

    public SoundPlayer source;
    public Context appContext;
    public LoadCallback callback;

    public SparseLoadTask(Context context, SoundPlayer source, LoadCallback callback) {
        this.appContext = context.getApplicationContext();
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(SparseIntArray data) {
        LoadCallback callback = this.callback;
        if (callback != null) {
            callback.onLoad(data);
        }
        // Cleared after delivery so the task no longer holds the callback.
        this.callback = null;
    }

    // Receives the loaded id map once the task has finished
    public interface LoadCallback {
        void onLoad(SparseIntArray soundMap);
    }
}
