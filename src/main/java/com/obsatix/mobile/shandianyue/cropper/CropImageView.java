package com.obsatix.mobile.shandianyue.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture with a crop window over it; getCroppedImage cuts the window's part out of the picture.
 */
public class CropImageView extends FrameLayout {
    private final ImageView imageView;
    private final CropOverlayView overlay;
    private Bitmap bitmap = null;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // Centred and only ever shrunk, as AspectFit places the picture.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        overlay = new CropOverlayView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFixedAspectRatio(boolean fixed) {
        overlay.setFixedAspectRatio(fixed);
    }

    public void setGuidelines(int guidelines) {
        overlay.setGuidelines(guidelines);
    }

    /**
     * A null bitmap clears the picture but keeps the overlay's last size, so getImageRect may stay
     * non-null; getCroppedImage still returns null because of its bitmap check.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        if (bitmap != null) {
            overlay.setImageSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * The part of the picture under the crop window, or null while there is no picture on screen.
     */
    public Bitmap getCroppedImage() {
        Rect imageRect = overlay.getImageRect();
        if (bitmap == null || imageRect == null) {
            return null;
        }
        RectF window = overlay.getCropWindow();
        // This is bitmap pixels per view pixel. A 2000 px wide bitmap shown 500 px wide gives 4,
        // so a window 100 px in from the picture's left edge starts at x = 400.
        float scale = bitmap.getWidth() / (float) imageRect.width();
        int x = Math.max(0, Math.round((window.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((window.top - imageRect.top) * scale));
        // Width and height are capped so the cut never runs past the bitmap's right or bottom
        // edge, where createBitmap would throw.
        int w = Math.min(bitmap.getWidth() - x, Math.round(window.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(window.height() * scale));
        // At least 1×1, since createBitmap rejects a zero width or height.
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
    }
}
