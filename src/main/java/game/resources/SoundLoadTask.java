/*
 * Loads every game sound into a SoundPool and returns a map from the game's sound id to the sample
 * id that SoundPool.load returns, which is the id play calls take. SoundPool.load returns before
 * decoding finishes, so a sample may not be playable at once. The keys and resources match
 * SoundResourceTask entry for entry. Context, pool and callback go to the superclass, which
 * supplies the fields used here.
 */
package game.resources;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.garvorix.match3Game.R;

public class SoundLoadTask extends app.match3.SoundLoadTask {

    // Maps each sound id to the pool's id of the loaded sound
    @Override
    public SparseIntArray doInBackground(Void... none) {
        // Keys are not contiguous: 13, 20 and 21 are absent, and SparseIntArray.get returns 0 for
        // them unless given a default. Every load uses priority 1.
        SparseIntArray fx = new SparseIntArray();

        fx.put(1, soundPool.load(context, R.raw.sfx_swap, 1));
        fx.put(2, soundPool.load(context, R.raw.sfx_swap_invalid, 1));

        fx.put(3, soundPool.load(context, R.raw.sfx_swap_match, 1));
        fx.put(4, soundPool.load(context, R.raw.sfx_swap_match2, 1));
        fx.put(5, soundPool.load(context, R.raw.sfx_swap_match3, 1));

        fx.put(6, soundPool.load(context, R.raw.sfx_swap_match4, 1));
        fx.put(7, soundPool.load(context, R.raw.sfx_swap_match5, 1));
        fx.put(8, soundPool.load(context, R.raw.sfx_swap_match6, 1));
        fx.put(9, soundPool.load(context, R.raw.sfx_swap_match7, 1));
        fx.put(10, soundPool.load(context, R.raw.sfx_swap_match8, 1));
        fx.put(11, soundPool.load(context, R.raw.sfx_swap_match9, 1));
        fx.put(12, soundPool.load(context, R.raw.sfx_swap_match10, 1));

        // The won and failed sounds sit at 220 and 221, and star_hit at 101, apart from the small
        // ids.
        fx.put(220, soundPool.load(context, R.raw.sfx_level_won, 1));

        fx.put(221, soundPool.load(context, R.raw.sfx_level_fail, 1));

        fx.put(24, soundPool.load(context, R.raw.sfx_coin_spawn, 1));

        fx.put(19, soundPool.load(context, R.raw.sfx_coin_remove, 1));

        fx.put(17, soundPool.load(context, R.raw.sfx_superspecial_destroy, 1));

        fx.put(14, soundPool.load(context, R.raw.sfx_superspecial_create, 1));

        fx.put(18, soundPool.load(context, R.raw.sfx_4_match, 1));

        fx.put(15, soundPool.load(context, R.raw.sfx_t_and_l_shape, 1));

        fx.put(16, soundPool.load(context, R.raw.sfx_special_create, 1));

        fx.put(23, soundPool.load(context, R.raw.sfx_blocking_remove, 1));

        fx.put(22, soundPool.load(context, R.raw.sfx_blocking_grow, 1));

        fx.put(25, soundPool.load(context, R.raw.sfx_ice_crack, 1));

        fx.put(101, soundPool.load(context, R.raw.star_hit, 1));

        return fx;
    }

    public SoundLoadTask(Context context, SoundPool soundPool, LoadCallback callback) {
        super(context, soundPool, callback);
    }

}
