/*
 * Crop handler starting from a copy of the view's goldenInverseRect, with every corner drag
 * changing the height by round(width change × 0.618), so 10 pixels of width become 6 of height.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * 黄金分割裁剪比率
 */
public class InverseGoldenRatioCropHandler extends CropHandler {

    /**
     * The start rect comes from goldenInverseRect, and the height is kept at 0.618 times the
     * width.
     */
    final PGEditCropView cropView;

    /**
     * A fresh Rect leaves goldenInverseRect unchanged by drags; the edge strips are nulled so that
     * updateHandles ignores them.
     */
    public InverseGoldenRatioCropHandler(PGEditCropView view) {
        super(view);
        cropView = view;
        cropRect = new Rect(cropView.goldenInverseRect.left, cropView.goldenInverseRect.top,
                cropView.goldenInverseRect.right, cropView.goldenInverseRect.bottom);

        view.clipRect = null;
        view.outerRect = null;
        view.gridRect = null;
        view.frameRect = null;

        updateHandles();
        view.invalidate();
    }

    /**
     * With a ratio below 1, a shrinking drag stops once the height reaches touchRadius.
     */
    @Override
    public void onBottomLeftDrag(MotionEvent event) {
        resizeLeftEdge(event, 0.618f);
    }

    @Override
    public void onTopLeftDrag(MotionEvent event) {
        resizeTopEdge(event, 0.618f);
    }

    @Override
    public void onBottomRightDrag(MotionEvent event) {
        resizeRightEdge(event, 0.618f);
    }

    @Override
    public void onTopRightDrag(MotionEvent event) {
        resizeBottomEdge(event, 0.618f);
    }
}
