/*
 * Caches one MediaPlayer per sound resource id, so later loads of the same id reuse it.
 */
package app.support;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;

public class SoundPlayer {
    public SparseArray<MediaPlayer> players = new SparseArray<>();

    /**
     * Returns the resource id itself as the handle. A repeat call for a cached id creates nothing.
     */
    public int loadSound(Context context, int soundResId) {
        MediaPlayer mp = players.get(soundResId, null);
        if(mp != null) {
            return soundResId;
        }
        mp = MediaPlayer.create(context, soundResId);

        // MediaPlayer.create can return null. The lookup then finds null, so the next call tries
        // to create the player again.
        players.append(soundResId, mp);
        return soundResId;
    }

}
