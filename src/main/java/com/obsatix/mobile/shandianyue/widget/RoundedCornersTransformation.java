/*
 * A Picasso transformation that paints the source through a clamped shader into a rounded
 * rectangle on a new bitmap of the same size. The margin around that rectangle stays transparent.
 */
package com.obsatix.mobile.shandianyue.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Gives a picture that Picasso loads rounded corners of the given radius, inset by margin pixels
 * on each side.
 */
public class RoundedCornersTransformation implements Transformation {
    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // For a 100 x 80 source with margin 4, the rectangle runs from 4,4 to 96,76. The shader is
        // not shifted, so the picture's outer 4 pixels are cut off rather than scaled in.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin),
                radius, radius, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Both values are part of the key, so Picasso caches results with different shapes
        // separately.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
