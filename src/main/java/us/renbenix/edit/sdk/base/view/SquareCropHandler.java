/*
 * Crop handler seeded from a copy of the view's squareRect, with a ratio of 1, so width and height
 * change by the same amount on every corner drag.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Rect;
import android.view.MotionEvent;

public class SquareCropHandler extends CropHandler {
    final PGEditCropView cropView;

    /**
     * Copies the preset so drags never touch it, clears the edge strips, then places the handles
     * and redraws.
     */
    public SquareCropHandler(PGEditCropView view) {
        super(view);
        cropView = view;
        cropRect = new Rect(cropView.squareRect.left, cropView.squareRect.top,
                cropView.squareRect.right, cropView.squareRect.bottom);

        view.clipRect = null;
        view.outerRect = null;
        view.gridRect = null;
        view.frameRect = null;

        updateHandles();
        view.invalidate();
    }

    /**
     * A ratio of 1 takes the width-limited path in the left, right and bottom resizes and the
     * height-limited path in resizeTopEdge; both end at a touchRadius square.
     */
    @Override
    public void onBottomLeftDrag(MotionEvent event) {
        resizeLeftEdge(event, 1);
    }

    @Override
    public void onTopLeftDrag(MotionEvent event) {
        resizeTopEdge(event, 1);
    }

    @Override
    public void onBottomRightDrag(MotionEvent event) {
        resizeRightEdge(event, 1);
    }

    @Override
    public void onTopRightDrag(MotionEvent event) {
        resizeBottomEdge(event, 1);
    }
}
