/*
 * Crop handler seeded from a copy of the view's ratio2to3Rect, tying height changes to width
 * changes at 0.67, so 10 pixels of width give round(6.7) = 7 of height.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Rect;
import android.view.MotionEvent;

public class Ratio2x3CropHandler extends CropHandler {
    final PGEditCropView cropView;

    /**
     * Drops the edge strips and places the corner handles before the first redraw.
     */
    public Ratio2x3CropHandler(PGEditCropView view) {
        super(view);
        cropView = view;
        cropRect = new Rect(cropView.ratio2to3Rect.left, cropView.ratio2to3Rect.top,
                cropView.ratio2to3Rect.right, cropView.ratio2to3Rect.bottom);

        view.clipRect = null;
        view.outerRect = null;
        view.gridRect = null;
        view.frameRect = null;

        updateHandles();
        view.invalidate();
    }

    /**
     * The ratio is below 1, so a shrinking drag stops once the height reaches touchRadius.
     */
    @Override
    public void onBottomLeftDrag(MotionEvent event) {
        resizeLeftEdge(event, 0.67f);
    }

    @Override
    public void onTopLeftDrag(MotionEvent event) {
        resizeTopEdge(event, 0.67f);
    }

    @Override
    public void onBottomRightDrag(MotionEvent event) {
        resizeRightEdge(event, 0.67f);
    }

    @Override
    public void onTopRightDrag(MotionEvent event) {
        resizeBottomEdge(event, 0.67f);
    }
}
