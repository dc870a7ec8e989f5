/*
 * Crop handler seeded from a copy of the view's ratio9to16Rect; each corner drag changes the
 * height by round(width change × 1.78), so 10 pixels of width move the height by 18.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Rect;
import android.view.MotionEvent;

public class Ratio16x9CropHandler extends CropHandler {
    final PGEditCropView cropView;

    /**
     * Nulls the edge strips so that only the four corner handles are laid out, then redraws.
     */
    public Ratio16x9CropHandler(PGEditCropView view) {
        super(view);
        cropView = view;
        cropRect = new Rect(cropView.ratio9to16Rect.left, cropView.ratio9to16Rect.top,
                cropView.ratio9to16Rect.right, cropView.ratio9to16Rect.bottom);

        view.clipRect = null;
        view.outerRect = null;
        view.gridRect = null;
        view.frameRect = null;

        updateHandles();
        view.invalidate();
    }

    /**
     * The ratio is above 1, so when shrinking it is the width that stops at touchRadius.
     */
    @Override
    public void onBottomLeftDrag(MotionEvent event) {
        resizeLeftEdge(event, 1.78f);
    }

    @Override
    public void onTopLeftDrag(MotionEvent event) {
        resizeTopEdge(event, 1.78f);
    }

    @Override
    public void onBottomRightDrag(MotionEvent event) {
        resizeRightEdge(event, 1.78f);
    }

    @Override
    public void onTopRightDrag(MotionEvent event) {
        resizeBottomEdge(event, 1.78f);
    }
}
