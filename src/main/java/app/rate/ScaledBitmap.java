/*
 * Loads an image from a resource id or an asset path and keeps it scaled to a requested size. load
 * decodes in two passes: it reads the bounds, picks a power-of-two subsample with
 * calculateInSampleSize, then decodes the pixels. It records the decoded size in width and height,
 * runs postProcess as a subclass hook, and finally scales to the exact request. Through bitmap and
 * the recorded size, later load calls can skip work or reuse the unscaled decode.
 */
package app.rate;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ScaledBitmap {
    /**
     * Owned by this object: load replaces it and recycles whatever it no longer keeps.
     */
    public Bitmap bitmap;
    public int resourceId;
    public String assetName;
    /**
     * Size of the last decode, before postProcess and scaling; load compares bitmap against it to
     * spot an unscaled decode it can reuse.
     */
    public int width, height;

    public ScaledBitmap(int resourceId) {
        this.resourceId = resourceId;
        this.assetName = null;
        this.bitmap = null;
    }

    public ScaledBitmap() {
        this.bitmap = null;
    }

    public ScaledBitmap(String assetName) {
        this.assetName = assetName;
        this.bitmap = null;
    }

    /**
     * Example: for a 2000x1000 image and a 500x250 request, the halves are 1000x500. Size 1 passes
     * (1000 > 500 and 500 > 250) and doubles to 2, then 1000/2 = 500 is not above 500, so the
     * result is 2 and the decode is 1000x500. A non-positive request gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (reqWidth > 0 && reqHeight > 0) {
            if (height > reqHeight || width > reqWidth) {

                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) > reqHeight
                        && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }

        return inSampleSize;
    }

    /**
     * Returns null when the asset cannot be opened, and the stream is closed whether or not
     * decoding succeeded. In a bounds-only pass the result is null, but options still receives the
     * dimensions.
     */
    public static Bitmap decodeAsset(AssetManager assets, String path, BitmapFactory.Options options) {
        Bitmap ret = null;
        InputStream stream = null;
        try {
            stream = assets.open(path);
            ret = BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            ret = null;
        }
        finally {
            if (stream != null) {
                try {
                    stream.close();
                }
                catch (IOException ioException) {}
            }
        }
        return ret;
    }

    public void load(Context context, int imageWidth, int imageHeight) {
        Bitmap canvasBitmap;

        if (bitmap != null
                && bitmap.getWidth() == imageWidth
                && bitmap.getHeight() == imageHeight)
            // already scaled to the proper size
            return;

        // The bitmap still has its unscaled decoded size, so it is taken over as the source
        // instead of being decoded again.
        if (bitmap != null
                && bitmap.getWidth() == width
                && bitmap.getHeight() == height) {

            canvasBitmap = bitmap;
            bitmap = null;
        }
        else {

            // Any other size is stale: it is recycled, with errors ignored, before a fresh decode.
            if (bitmap != null) {
                try {
                    bitmap.recycle();
                } catch (Throwable t) {
                }
                bitmap = null;
            }

            if (assetName == null) {
                final Resources resources = context.getResources();
                final int resourceId = this.resourceId;
                BitmapFactory.Options options = new BitmapFactory.Options();

                // First decode with inJustDecodeBounds=true to check dimensions
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, no pixels are allocated; only outWidth and
                // outHeight are filled for the sample-size calculation.
                BitmapFactory.decodeResource(resources, resourceId, options);

                // Calculate inSampleSize to load image at proper scale
                options.inSampleSize = calculateInSampleSize(options, imageWidth, imageHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;

                canvasBitmap = BitmapFactory.decodeResource(resources, resourceId, options);
            }
            else {
                final AssetManager assets = context.getAssets();
                final String assetName = this.assetName;

                BitmapFactory.Options options = new BitmapFactory.Options();

                // First decode with inJustDecodeBounds=true to check dimensions
                options.inJustDecodeBounds = true;
                decodeAsset(assets, assetName, options);

                // Calculate inSampleSize to load image at proper scale
                options.inSampleSize = calculateInSampleSize(options, imageWidth, imageHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;

                canvasBitmap = decodeAsset(assets, assetName, options);

                // A missing or undecodable asset fails here, with the asset name as the message.
                if (canvasBitmap == null)
                    throw new NullPointerException(this.assetName);
            }
        }

        // Recorded before postProcess, so later calls compare against the decoded size, not the
        // processed one.
        this.width = canvasBitmap.getWidth();
        this.height = canvasBitmap.getHeight();

        canvasBitmap = postProcess(canvasBitmap);

        // Scaling happens when either side is non-negative, and a non-positive side is forced to
        // 1: a request of (200, 0) yields a 200x1 bitmap. When both sides are negative, the
        // decoded size is kept.
        if (imageWidth >= 0 || imageHeight >= 0) {

            if (imageWidth <= 0)
                imageWidth = 1;
            if (imageHeight <= 0)
                imageHeight = 1;

            if (canvasBitmap.getWidth() != imageWidth || canvasBitmap.getHeight() != imageHeight) {
                this.bitmap = Bitmap.createScaledBitmap(canvasBitmap, imageWidth, imageHeight,
                        true);
                // Only the scaled copy is kept; its source is recycled at once.
                canvasBitmap.recycle();
            }
            else
                this.bitmap = canvasBitmap;
        }
        else
            this.bitmap = canvasBitmap;
    }

    /**
     * The default returns its input; an override may return a different bitmap, which load then
     * scales and keeps.
     */
    public Bitmap postProcess(Bitmap bitmap) {
        return bitmap;
    }
}
