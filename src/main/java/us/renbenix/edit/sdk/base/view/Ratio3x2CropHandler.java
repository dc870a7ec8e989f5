/*
 * Crop handler seeded from a copy of the view's ratio3to2Rect; each corner drag changes the height
 * by 1.5 times the width change, so 10 pixels of width give 15 of height.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Rect;
import android.view.MotionEvent;

public class Ratio3x2CropHandler extends CropHandler {
    final PGEditCropView cropView;

    /**
     * Nulling the edge strips means updateHandles lays out only the four corner handles.
     */
    public Ratio3x2CropHandler(PGEditCropView view) {
        super(view);
        cropView = view;
        cropRect = new Rect(cropView.ratio3to2Rect.left, cropView.ratio3to2Rect.top,
                cropView.ratio3to2Rect.right, cropView.ratio3to2Rect.bottom);

        view.clipRect = null;
        view.outerRect = null;
        view.gridRect = null;
        view.frameRect = null;

        updateHandles();
        view.invalidate();
    }

    /**
     * With a ratio of 1.5, the width is the side clamped to touchRadius when shrinking.
     */
    @Override
    public void onBottomLeftDrag(MotionEvent event) {
        resizeLeftEdge(event, 1.5f);
    }

    @Override
    public void onTopLeftDrag(MotionEvent event) {
        resizeTopEdge(event, 1.5f);
    }

    @Override
    public void onBottomRightDrag(MotionEvent event) {
        resizeRightEdge(event, 1.5f);
    }

    @Override
    public void onTopRightDrag(MotionEvent event) {
        resizeBottomEdge(event, 1.5f);
    }
}
