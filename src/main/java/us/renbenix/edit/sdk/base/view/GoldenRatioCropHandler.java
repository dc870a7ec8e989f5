/*
 * Crop handler for the golden preset: it starts from a copy of the view's goldenRect and ties each
 * corner drag to a height change of round(width change × 1.6181), so a 10-pixel width change moves
 * the height by 16.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * 黄金分割裁剪比率
 */
public class GoldenRatioCropHandler extends CropHandler {

    /**
     * The start rect comes from goldenRect, and the height is kept at 1.6181 times the width.
     */
    final PGEditCropView cropView;

    /**
     * Copying into a new Rect keeps drags from altering goldenRect; the four edge strips are
     * nulled so updateHandles skips them.
     */
    public GoldenRatioCropHandler(PGEditCropView view) {
        super(view);
        cropView = view;
        cropRect = new Rect(cropView.goldenRect.left, cropView.goldenRect.top,
                cropView.goldenRect.right, cropView.goldenRect.bottom);

        view.clipRect = null;
        view.outerRect = null;
        view.gridRect = null;
        view.frameRect = null;

        updateHandles();
        view.invalidate();
    }

    @Override
    public void onBottomLeftDrag(MotionEvent event) {
        resizeLeftEdge(event, 1.6181f);
    }

    @Override
    public void onTopLeftDrag(MotionEvent event) {
        resizeTopEdge(event, 1.6181f);
    }

    @Override
    public void onBottomRightDrag(MotionEvent event) {
        resizeRightEdge(event, 1.6181f);
    }

    /**
     * resizeBottomEdge moves the right and top edges, so the bottom-left corner stays fixed.
     */
    @Override
    public void onTopRightDrag(MotionEvent event) {
        resizeBottomEdge(event, 1.6181f);
    }
}
