/*
 * Draws its image as an anti-aliased circle. Every bitmap it receives, whether the default photo
 * loaded in the constructor, one passed to setImageBitmap or setImageDrawable, or a bitmap
 * background, is stretched by scaleBitmap to an imageSize square and kept in roundBitmap. onDraw
 * then paints that square through a BitmapShader into a circle. Non-bitmap backgrounds go to the
 * normal View background instead.
 */
package com.obsatix.mobile.shandianyue.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obsatix.mobile.shandianyue.R;

public class CustomCircleImageView extends ImageView {

    /** [更改图片宽高时，请修改values下dimens中triangel_actionbar_roundimage_width的尺寸] */
    private int imageSize;
    private Bitmap roundBitmap = null;
    private int outerColor;
    private int innerColor;
    private Resources resources;

    public CustomCircleImageView(Context context) {
        this(context, null);
    }

    public CustomCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public CustomCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resources = context.getResources();
        // imageSize must be read before the default photo is scaled, because scaleBitmap divides
        // by the bitmap size and multiplies by imageSize.
        imageSize = resources.getDimensionPixelOffset(R.dimen.triangel_actionbar_roundimage_width);
        roundBitmap = BitmapFactory.decodeResource(resources, R.drawable.wish_photo_default);
        roundBitmap = scaleBitmap(roundBitmap);
        outerColor = resources.getColor(R.color.background_triangel_outside_light);
        innerColor = resources.getColor(R.color.triangel_color_white_light);
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the result is always square and the aspect ratio is
        // not kept: with imageSize 120, a 300×200 bitmap gets factors 0.4 and 0.6 and comes out
        // 120×120.
        matrix.postScale((float)imageSize/bitmap.getWidth(), (float)imageSize/bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is centred in the imageSize square and its radius is half the side, so
        // imageSize 120 gives centre (60, 60) and radius 60. It is drawn at the view's top-left,
        // over whatever super.onDraw painted.
        int centerCir = imageSize / 2;
        BitmapShader bitmapShader = new BitmapShader(roundBitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
        // The corners of this ARGB_8888 bitmap stay transparent, so only the circle shows once it
        // is copied onto the view.
        Bitmap roundBitmapShader = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(roundBitmapShader);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        canvas1.drawCircle(centerCir, centerCir, centerCir, paint);
        canvas.drawBitmap(roundBitmapShader, 0, 0, null);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap is ignored and the current round image stays.
        if (bm != null) {
            setImageDrawable(new BitmapDrawable(bm));
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            // A non-null drawable is cast to BitmapDrawable, so this expects bitmap-backed
            // drawables; its bitmap is rescaled and a redraw is requested.
            roundBitmap = ((BitmapDrawable)drawable).getBitmap();
            roundBitmap = scaleBitmap(roundBitmap);
            invalidate();
        }
    }

    /**
     * Bitmap backgrounds also replace the round image rather than drawing behind it.
     */
    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    @Override
    @Deprecated
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable background) {
        // A null background matches neither branch, so both the round image and the existing
        // background stay as they were.
        if (background instanceof BitmapDrawable) {
            roundBitmap = ((BitmapDrawable)background).getBitmap();
            roundBitmap = scaleBitmap(roundBitmap);
            invalidate();
        } else if (background != null) {
            super.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // A resource id of 0 or less does nothing. Any other id goes through
        // setBackgroundDrawable, so a bitmap resource replaces the round image.
        if (resid > 0) {
            setBackgroundDrawable(resources.getDrawable(resid));
        }
    }
}
