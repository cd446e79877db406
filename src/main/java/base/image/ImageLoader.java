/*
 * Registers a ScaledBitmap for the path under key in the map. SparseArray.put replaces any entry
 * that is already under that key.
 */
package base.image;

import android.util.SparseArray;

import app.rate.ScaledBitmap;

/**
 * Registers asset images in a keyed map. Nothing is decoded here: each ScaledBitmap loads its
 * asset later, at the size its load call asks for.
 */
public class ImageLoader {

    public static void loadInto(String path, SparseArray<ScaledBitmap> map, int key) {
        map.put(key, new ScaledBitmap(path));
    }
}
