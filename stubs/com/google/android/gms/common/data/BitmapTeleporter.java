// Stand-in for Google Play services common data (BitmapTeleporter): carries a bitmap, here a snapshot's cover image.
package com.google.android.gms.common.data;

import android.graphics.Bitmap;

public final class BitmapTeleporter {

    public final Bitmap bitmap;

    public BitmapTeleporter(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
