/*
 * Paints a full-size level-won or level-failed backdrop behind the game-over screen. onSizeChanged
 * loads both title bitmaps at the view's new size and rebuilds two gradient paints. onDraw picks
 * the bitmap matching mGameWon, or the matching gradient once a failed load has cleared the bitmap
 * references. The won/lost flag survives configuration changes by being wrapped with the
 * superclass state in a Bundle.
 */
package com.garvorix.utils.games;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import app.rate.ScaledBitmap;

import com.garvorix.match3Game.R;

public class BackgroundWinLoseView extends View {

    /**
     * Starts true, so the won backdrop shows until setGameWon(false) or a restored state says
     * otherwise.
     */
    public boolean mGameWon = true;
    public ScaledBitmap mFailedTitle;
    public ScaledBitmap mWonTitle;
    public Paint mWonPaint;
    public Paint mFailedPaint;

    public BackgroundWinLoseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mFailedTitle = new ScaledBitmap(R.drawable.title_level_failed);
        mWonTitle = new ScaledBitmap(R.drawable.title_level_won);
        mWonPaint = new Paint();
        mFailedPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mGameWon) {
            if (mWonTitle != null) {
                canvas.drawBitmap(mWonTitle.bitmap, 0, 0, null);
            } else {
                canvas.drawPaint(mWonPaint);
            }
        } else {
            if (mFailedTitle != null) {
                canvas.drawBitmap(mFailedTitle.bitmap, 0, 0, null);
            } else {
                canvas.drawPaint(mFailedPaint);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle produced by onSaveInstanceState carries the flag; any other state goes to
        // the superclass untouched. The keys must match those used when saving.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            mGameWon = bundle.getBoolean("mGameWon");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();

        bundle.putParcelable("instanceState", parcelable);
        bundle.putBoolean("mGameWon", mGameWon);

        return bundle;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        // In the layout editor no bitmaps are loaded and no shaders are set.
        if (isInEditMode()) {
            return;
        }

        try {
            mFailedTitle.load(getContext(), width, height);
            mWonTitle.load(getContext(), width, height);
        } catch (Throwable t) {
            mFailedTitle = null;
            mWonTitle = null;
        }

        // The failed gradient spans twice the height, so only its first half is visible: with
        // height 800 it runs to y=1600, and the bottom edge shows the colour halfway between its
        // two ends. The won gradient spans exactly the height.
        mFailedPaint.setShader(new LinearGradient(0, 0, 0, 2 * height, 0xffd23ea9, 0xffd8a8b7, Shader.TileMode.MIRROR));
        mWonPaint.setShader(new LinearGradient(0, 0, 0, height, 0xff95b1ff, 0xffd9deff, Shader.TileMode.MIRROR));
    }
    public void setGameWon(boolean gameWon) {
        // Invalidates only on a real change, which avoids a redraw when the flag is set to its
        // current value.
        if (mGameWon != gameWon) {
            mGameWon = gameWon;
            invalidate();
        }
    }
}
