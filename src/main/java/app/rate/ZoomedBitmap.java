/*
 * An asset bitmap that zooms its decoded image about its center by scale before ScaledBitmap.load
 * scales it to the requested size; at a scale of 1 the image passes through unchanged.
 */
package app.rate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ZoomedBitmap extends ScaledBitmap {
    public float scale;

    public ZoomedBitmap(String assetName) {
        super(assetName);
        this.scale = 1f;
    }

    @Override
    public Bitmap postProcess(Bitmap bitmap) {
        if (scale == 1f)
            return bitmap;
        Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        Matrix matrix = new Matrix();
        // The output keeps the input's size, so scale 2 on a 100x100 image shows its central
        // 50x50, while a scale below 1 leaves a transparent border. The input is recycled and only
        // the new bitmap is returned.
        matrix.setScale(scale, scale, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, new Paint());
        bitmap.recycle();
        return ret;
    }
}
