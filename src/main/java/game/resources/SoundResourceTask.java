/*
 * Preloads every game sound through a SoundPlayer and returns a map from the game's sound id to
 * the raw resource id. SoundLoadTask, by contrast, maps the same keys to SoundPool sample ids.
 * Keys and resources match SoundLoadTask entry for entry. The constructor passes context, player
 * and callback to SparseLoadTask, which holds the source and appContext fields used here.
 */
package game.resources;

import android.content.Context;
import android.util.SparseIntArray;

import app.loader.SparseLoadTask;
import app.support.SoundPlayer;

import com.garvorix.match3Game.R;

public class SoundResourceTask extends SparseLoadTask {

    // Preloads each sound and maps its sound id to the raw resource
    @Override
    public SparseIntArray doInBackground(Void... none) {
        // Each resource is loaded before its id is recorded. Nothing is caught here, so an
        // exception from loadSound leaves that id and every later one out of the map.
        SparseIntArray fx = new SparseIntArray();

        source.loadSound(appContext, R.raw.sfx_swap);
        fx.put(1, R.raw.sfx_swap);

        source.loadSound(appContext, R.raw.sfx_swap_invalid);
        fx.put(2, R.raw.sfx_swap_invalid);

        source.loadSound(appContext, R.raw.sfx_swap_match);
        fx.put(3, R.raw.sfx_swap_match);

        source.loadSound(appContext, R.raw.sfx_swap_match2);
        fx.put(4, R.raw.sfx_swap_match2);

        source.loadSound(appContext, R.raw.sfx_swap_match3);
        fx.put(5, R.raw.sfx_swap_match3);

        source.loadSound(appContext, R.raw.sfx_swap_match4);
        fx.put(6, R.raw.sfx_swap_match4);

        source.loadSound(appContext, R.raw.sfx_swap_match5);
        fx.put(7, R.raw.sfx_swap_match5);

        source.loadSound(appContext, R.raw.sfx_swap_match6);
        fx.put(8, R.raw.sfx_swap_match6);

        source.loadSound(appContext, R.raw.sfx_swap_match7);
        fx.put(9, R.raw.sfx_swap_match7);

        source.loadSound(appContext, R.raw.sfx_swap_match8);
        fx.put(10, R.raw.sfx_swap_match8);

        source.loadSound(appContext, R.raw.sfx_swap_match9);
        fx.put(11, R.raw.sfx_swap_match9);

        source.loadSound(appContext, R.raw.sfx_swap_match10);
        fx.put(12, R.raw.sfx_swap_match10);

        // The won and failed sounds take ids 220 and 221, and star_hit takes 101. Ids 13, 20 and
        // 21 are never put, so lookups of them return 0 by default.
        source.loadSound(appContext, R.raw.sfx_level_won);
        fx.put(220, R.raw.sfx_level_won);

        source.loadSound(appContext, R.raw.sfx_level_fail);
        fx.put(221, R.raw.sfx_level_fail);

        source.loadSound(appContext, R.raw.sfx_coin_spawn);
        fx.put(24, R.raw.sfx_coin_spawn);

        source.loadSound(appContext, R.raw.sfx_coin_remove);
        fx.put(19, R.raw.sfx_coin_remove);

        source.loadSound(appContext, R.raw.sfx_superspecial_destroy);
        fx.put(17, R.raw.sfx_superspecial_destroy);

        source.loadSound(appContext, R.raw.sfx_superspecial_create);
        fx.put(14, R.raw.sfx_superspecial_create);

        source.loadSound(appContext, R.raw.sfx_4_match);
        fx.put(18, R.raw.sfx_4_match);

        source.loadSound(appContext, R.raw.sfx_t_and_l_shape);
        fx.put(15, R.raw.sfx_t_and_l_shape);

        source.loadSound(appContext, R.raw.sfx_special_create);
        fx.put(16, R.raw.sfx_special_create);

        source.loadSound(appContext, R.raw.sfx_blocking_remove);
        fx.put(23, R.raw.sfx_blocking_remove);

        source.loadSound(appContext, R.raw.sfx_blocking_grow);
        fx.put(22, R.raw.sfx_blocking_grow);

        source.loadSound(appContext, R.raw.sfx_ice_crack);
        fx.put(25, R.raw.sfx_ice_crack);

        // Both tasks use the same key for each resource, so a new sound needs a key that is unused
        // in either list, added to both.
        source.loadSound(appContext, R.raw.star_hit);
        fx.put(101, R.raw.star_hit);

        return fx;
    }

    public SoundResourceTask(Context menuContext, SoundPlayer source, LoadCallback loadCallback) {
        super(menuContext, source, loadCallback);
    }
}
