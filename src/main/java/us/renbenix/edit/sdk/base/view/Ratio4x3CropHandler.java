/*
 * Crop handler seeded from a copy of the view's ratio4to3Rect; each corner drag changes the height
 * by round(width change × 1.34), so 10 pixels of width give 13 of height.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Rect;
import android.view.MotionEvent;

public class Ratio4x3CropHandler extends CropHandler {
    final PGEditCropView cropView;

    /**
     * Copies the preset so drags never touch it, clears the edge strips, then places the handles
     * and redraws.
     */
    public Ratio4x3CropHandler(PGEditCropView view) {
        super(view);
        cropView = view;
        cropRect = new Rect(cropView.ratio4to3Rect.left, cropView.ratio4to3Rect.top,
                cropView.ratio4to3Rect.right, cropView.ratio4to3Rect.bottom);

        view.clipRect = null;
        view.outerRect = null;
        view.gridRect = null;
        view.frameRect = null;

        updateHandles();
        view.invalidate();
    }

    /**
     * The ratio is above 1, so when shrinking the width is clamped to touchRadius.
     */
    @Override
    public void onBottomLeftDrag(MotionEvent event) {
        resizeLeftEdge(event, 1.34f);
    }

    @Override
    public void onTopLeftDrag(MotionEvent event) {
        resizeTopEdge(event, 1.34f);
    }

    @Override
    public void onBottomRightDrag(MotionEvent event) {
        resizeRightEdge(event, 1.34f);
    }

    @Override
    public void onTopRightDrag(MotionEvent event) {
        resizeBottomEdge(event, 1.34f);
    }
}
