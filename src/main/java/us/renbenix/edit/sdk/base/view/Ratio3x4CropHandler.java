/*
 * Crop handler seeded from a copy of the view's ratio3to4Rect; corner drags move the height 0.75
 * pixels per pixel of width, so 20 pixels of width give 15 of height.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Rect;
import android.view.MotionEvent;

public class Ratio3x4CropHandler extends CropHandler {
    final PGEditCropView cropView;

    /**
     * Copies the preset so drags never touch it, clears the edge strips, then places the handles
     * and redraws.
     */
    public Ratio3x4CropHandler(PGEditCropView view) {
        super(view);
        cropView = view;
        cropRect = new Rect(cropView.ratio3to4Rect.left, cropView.ratio3to4Rect.top,
                cropView.ratio3to4Rect.right, cropView.ratio3to4Rect.bottom);

        view.clipRect = null;
        view.outerRect = null;
        view.gridRect = null;
        view.frameRect = null;

        updateHandles();
        view.invalidate();
    }

    /**
     * The ratio is below 1, so the height is what stops at touchRadius when shrinking.
     */
    @Override
    public void onBottomLeftDrag(MotionEvent event) {
        resizeLeftEdge(event, 0.75f);
    }

    @Override
    public void onTopLeftDrag(MotionEvent event) {
        resizeTopEdge(event, 0.75f);
    }

    @Override
    public void onBottomRightDrag(MotionEvent event) {
        resizeRightEdge(event, 0.75f);
    }

    @Override
    public void onTopRightDrag(MotionEvent event) {
        resizeBottomEdge(event, 0.75f);
    }
}
