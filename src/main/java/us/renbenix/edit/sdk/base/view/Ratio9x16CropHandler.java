/*
 * Crop handler seeded from a copy of the view's ratio16to9Rect; the height change is 0.5625 times
 * the width change, so 16 pixels of width move the height by 9.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Rect;
import android.view.MotionEvent;

public class Ratio9x16CropHandler extends CropHandler {
    final PGEditCropView cropView;

    /**
     * Copies the preset so drags never touch it, clears the edge strips, then places the handles
     * and redraws.
     */
    public Ratio9x16CropHandler(PGEditCropView view) {
        super(view);
        cropView = view;
        cropRect = new Rect(cropView.ratio16to9Rect.left, cropView.ratio16to9Rect.top,
                cropView.ratio16to9Rect.right, cropView.ratio16to9Rect.bottom);

        view.clipRect = null;
        view.outerRect = null;
        view.gridRect = null;
        view.frameRect = null;

        updateHandles();
        view.invalidate();
    }

    /**
     * The ratio is below 1, so the height is the side held at touchRadius when shrinking.
     */
    @Override
    public void onBottomLeftDrag(MotionEvent event) {
        resizeLeftEdge(event, 0.5625f);
    }

    @Override
    public void onTopLeftDrag(MotionEvent event) {
        resizeTopEdge(event, 0.5625f);
    }

    @Override
    public void onBottomRightDrag(MotionEvent event) {
        resizeRightEdge(event, 0.5625f);
    }

    @Override
    public void onTopRightDrag(MotionEvent event) {
        resizeBottomEdge(event, 0.5625f);
    }
}
