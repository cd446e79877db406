/*
 * Paints a full-size backdrop: a bitmap when one can be loaded, otherwise a vertical black-to-grey
 * gradient. onSizeChanged does all the setup. The first time it runs, it reads the image path from
 * the app's manifest meta-data and creates the sprite. On each later call with a positive size it
 * rebuilds the gradient and loads the sprite at that size. onDraw only reads the RenderState that
 * onSizeChanged fills.
 */
package com.garvorix.match3base.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import app.gameview.RenderState;
import app.rate.ScaledBitmap;

public class BackgroundView extends View {

    /**
     * Shared between onSizeChanged, which writes the sprite and the gradient paint, and onDraw,
     * which reads them.
     */
    public RenderState background = new RenderState();

    public BackgroundView(Context context,
                          AttributeSet attributeSet) {

        super(context,
              attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The sprite is drawn at the origin without scaling here, so it only covers the view after
        // ScaledBitmap.load has sized it to the view.
        if (background.sprite != null) {

            // A null Paint draws the bitmap with default settings.
            canvas.drawBitmap(background.sprite.bitmap,
                              0f,
                              0f,
                              null);
        } else {

            // drawPaint fills the whole clip with the paint, so the gradient shader covers the
            // view whatever its size.
            canvas.drawPaint(background.paint);
        }
    }

    @Override
    public void onSizeChanged(int width,
                              int height,
                              int oldWidth,
                              int oldHeight) {

        super.onSizeChanged(width,
                            height,
                            oldWidth,
                            oldHeight);

        // In the layout editor there is no real manifest lookup, so setup is skipped.
        if (isInEditMode()) {

            return;
        }

        Context context  = getContext();
        RenderState bg = background;

        // The path is resolved only when no sprite exists: on the first call, or after a failed
        // load cleared it, in which case loading is retried.
        if (bg.sprite == null) {

            if (context == null) {

                throw new NullPointerException("context");
            }

            ApplicationInfo applicationInfo;

            try {

                // GET_META_DATA is needed for applicationInfo.metaData to be filled; without it
                // the key below is never found.
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                                                                                   PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException exc) {

                // The app's own package should always be found, so this is rethrown unchecked
                // rather than handled.
                throw new RuntimeException(exc);
            }

            // The background image path is read from the manifest meta-data
            Bundle metaData;
            Object imageValue;
            String imagePath;

            if ((applicationInfo != null) &&
                    ((metaData = applicationInfo.metaData) != null) &&
                    ((imageValue = metaData.get("com.garvorix.match3base.GFX_BACKGROUND_IMAGE")) != null)) {

                // toString lets a non-string meta-data value still yield a path.
                imagePath = imageValue.toString();
            } else {

                imagePath = null;
            }

            if (imagePath == null) {

                // A missing meta-data key is fatal, and the exception names the key.
                throw new Resources.NotFoundException("com.garvorix.match3base.GFX_BACKGROUND_IMAGE");
            }

            bg.sprite = new ScaledBitmap(imagePath);
        }

        // Before layout the size can be zero. The sprite then exists but is neither loaded nor
        // given a gradient until a positive size arrives.
        if ((width <= 0) ||
                (height <= 0)) {

            return;
        }

        // The gradient runs down the view. For a height of 800 it is black at y=0 and 0xff7f7f7f
        // grey at y=800, and MIRROR reverses it beyond that.
        bg.paint.setShader(new LinearGradient(0f,
                                              0f,
                                              0f,
                                              (float)height,
                                              Color.BLACK,
                                              0xff7f7f7f,
                                              Shader.TileMode.MIRROR));
        // Any Throwable from loading clears the sprite, so onDraw falls back to the gradient and
        // the next size change re-reads the path.
        try {

            ScaledBitmap sprite = bg.sprite;

            if (sprite != null) {

                sprite.load(context,
                                  width,
                                  height);
            }
        } catch (Throwable exc) {

            bg.sprite = null;
        }
    }
}
