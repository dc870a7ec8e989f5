package com.obsatix.mobile.shandianyue.cropper.geometry;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class AspectFit {

    // Public Methods //////////////////////////////////////////////////////////////////////////////

    /**
     * Computes the bounding box of the original bitmap's aspect-ratio-preserved
     * "fit to view bounds"-image -- the rectangle of the view that is occupied by the
     * displayed bitmap. The image is centered horizontally and vertically.
     *
     * @param bitmap The bitmap to be fitted, or an image with the dimensions of
     *               the original bitmap.
     * @param view   The view to which the bitmap is fitted.
     * @return The image rectangle in view coordinates.
     */
    public static Rect fitBitmapToView(final Bitmap bitmap, final View view) {
        return computeFitRect(
                bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    /**
     * Same as fitBitmapToView but takes the sizes directly, which lets a caller fit an image
     * without a decoded bitmap.
     */
    public static Rect fitSizeToView(
            final int width, final int height, final int viewWidth, final int viewHeight) {
        return computeFitRect(width, height, viewWidth, viewHeight);
    }

    // Private Methods /////////////////////////////////////////////////////////////////////////////

    private static Rect computeFitRect(final int width,
                                       final int height,
                                       final int viewWidth,
                                       final int viewHeight) {
        // If image dimension is smaller than view dimension, disallow
        // scale-up by providing a ratio of infinity.
        double resizeRatioWidth = Double.POSITIVE_INFINITY;
        double resizeRatioHeight = Double.POSITIVE_INFINITY;

        // A ratio is set only when the image is larger than the view on that axis, so images are
        // shrunk but never enlarged.
        if (viewWidth < width) {
            resizeRatioWidth = viewWidth / (double) width;
        }

        if (viewHeight < height) {
            resizeRatioHeight = viewHeight / (double) height;
        }

        double fittingWidth, fittingHeight;
        if (resizeRatioWidth == Double.POSITIVE_INFINITY
                && resizeRatioHeight == Double.POSITIVE_INFINITY) {
            // Image fits inside the view; keep its size
            fittingWidth = width;
            fittingHeight = height;
        } else if (resizeRatioWidth <= resizeRatioHeight) {
            // Resize image to fit view horizontally
            fittingWidth = viewWidth;
            fittingHeight = height * (double) viewWidth / width;
        } else {
            // Resize image to fit view vertically
            fittingWidth = width * (double) viewHeight / height;
            fittingHeight = viewHeight;
        }

        // Calculate offset from image to view border
        int offsetX, offsetY;
        // Continuing the example, the fitted width equals the view width, so offsetY = round((1000
        // - 500) / 2) = 250, giving Rect(0, 250, 1000, 750).
        if (fittingWidth == viewWidth) {
            offsetX = 0;
            offsetY = (int) Math.round((viewHeight - fittingHeight) / 2.0);
        } else if (fittingHeight == viewHeight) {
            offsetX = (int) Math.round((viewWidth - fittingWidth) / 2.0);
            offsetY = 0;
        } else {
            offsetX = (int) Math.round((viewWidth - fittingWidth) / 2.0);
            offsetY = (int) Math.round((viewHeight - fittingHeight) / 2.0);
        }

        // Build and return the image rectangle contour
        final int left = offsetX;
        // Rounding up with ceil keeps a fractional fitted size from clipping the last pixel column
        // or row.
        final int right = (int) Math.ceil(fittingWidth) + offsetX;
        final int top = offsetY;
        final int bottom = (int) Math.ceil(fittingHeight) + offsetY;

        return new Rect(left, top, right, bottom);
    }
}
