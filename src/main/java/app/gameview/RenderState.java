/*
 * Pairs an optional sprite, null until set, with its own Paint instance.
 */
package app.gameview;

import android.graphics.Paint;

import app.rate.ScaledBitmap;

public class RenderState {
    public ScaledBitmap sprite = null;
    public Paint paint = new Paint();
}
