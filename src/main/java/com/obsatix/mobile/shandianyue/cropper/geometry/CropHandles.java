package com.obsatix.mobile.shandianyue.cropper.geometry;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.obsatix.mobile.shandianyue.cropper.CropOverlayView;
import com.obsatix.mobile.shandianyue.cropper.handle.HandlePosition;

public class CropHandles {

    /**
     * Returns the default handle size as 24dp converted to pixels for the current display, e.g. 72
     * px at density 3.0.
     */
    public static float getDefaultHandleSizePx(final Context context) {
        final float handleSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        return handleSize;
    }

    /**
     * Maps a touch point to the crop-window handle it grabs, or null when it is outside every
     * zone. Corners always win, since they are tested first.
     */
    public static HandlePosition getTouchedHandle(
            float x,
            float y,
            final float left,
            final float top,
            final float right,
            final float bottom,
            final float targetRadius) {

        // With a free aspect ratio the center wins over the edges; otherwise edges are checked first.
        HandlePosition touchedHandle;
        if (isNearPoint(x, y, left, top, targetRadius)) {
            touchedHandle = HandlePosition.TOP_LEFT;
        } else if (isNearPoint(x, y, right, top, targetRadius)) {
            touchedHandle = HandlePosition.TOP_RIGHT;
        } else if (isNearPoint(x, y, left, bottom, targetRadius)) {
            touchedHandle = HandlePosition.BOTTOM_LEFT;
        } else if (isNearPoint(x, y, right, bottom, targetRadius)) {
            touchedHandle = HandlePosition.BOTTOM_RIGHT;
        } else if (isInsideRect(x, y, left, top, right, bottom) && isFreeAspect()) {
            touchedHandle = HandlePosition.CENTER;
        } else if (isWithinHorizontalEdge(
                x, y, left, right, top, targetRadius)) {
            touchedHandle = HandlePosition.TOP;
        } else if (isWithinHorizontalEdge(
                x, y, left, right, bottom, targetRadius)) {
            touchedHandle = HandlePosition.BOTTOM;
        } else if (isWithinVerticalEdge(
                x, y, left, top, bottom, targetRadius)) {
            touchedHandle = HandlePosition.LEFT;
        } else if (isWithinVerticalEdge(
                x, y, right, top, bottom, targetRadius)) {
            touchedHandle = HandlePosition.RIGHT;
        } else if (isInsideRect(x, y, left, top, right, bottom)
                && !isFreeAspect()) {
            touchedHandle = HandlePosition.CENTER;
        } else {
            touchedHandle = null;
        }

        return touchedHandle;
    }

    /**
     * Returns how far the touch point lies from the grabbed handle's anchor, so the drag can keep
     * that distance constant. Returns null when no handle is grabbed.
     */
    public static Pair<Float, Float> getHandleOffset(final HandlePosition handle,
                                                     float x,
                                                     float y,
                                                     final float left,
                                                     final float top,
                                                     final float right,
                                                     final float bottom) {
        if (handle == null) {
            return null;
        }
        // Find the touch point's offset to crop window's appropriate side/center.
        float touchOffsetX = 0;
        float touchOffsetY = 0;

        switch (handle) {
            case TOP_LEFT:
                touchOffsetX = left - x;
                touchOffsetY = top - y;
                break;
            case TOP_RIGHT:
                touchOffsetX = right - x;
                touchOffsetY = top - y;
                break;
            case BOTTOM_LEFT:
                touchOffsetX = left - x;
                touchOffsetY = bottom - y;
                break;
            case BOTTOM_RIGHT:
                touchOffsetX = right - x;
                touchOffsetY = bottom - y;
                break;
            // Side handles move along one axis only, so the other offset stays 0.
            case LEFT:
                touchOffsetX = left - x;
                touchOffsetY = 0;
                break;
            case TOP:
                touchOffsetX = 0;
                touchOffsetY = top - y;
                break;
            case RIGHT:
                touchOffsetX = right - x;
                touchOffsetY = 0;
                break;
            case BOTTOM:
                touchOffsetX = 0;
                touchOffsetY = bottom - y;
                break;
            case CENTER:
                // For example, with left 0, right 100, top 0, bottom 50 and a touch at (40, 20),
                // the offset is (10, 5).
                final float centerX = (right + left) / 2;
                final float centerY = (top + bottom) / 2;
                touchOffsetX = centerX - x;
                touchOffsetY = centerY - y;
                break;
        }

        return new Pair<Float, Float>(touchOffsetX, touchOffsetY);
    }

    /**
     * The hit zone is a square of side 2 * targetRadius around the point, not a circle, and its
     * boundary counts as a hit.
     */
    private static boolean isNearPoint(
            final float x,
            final float y,
            final float pointX,
            final float pointY,
            final float targetRadius) {
        return Math.abs(x - pointX) <= targetRadius && Math.abs(y - pointY) <= targetRadius;
    }

    /**
     * Determines if the specified coordinate is in the target touch zone for a
     * horizontal (left-right oriented) edge.
     *
     * @param x            the x-coordinate of the touch point
     * @param y            the y-coordinate of the touch point
     * @param handleStartX the starting x-coordinate of the edge's handle
     * @param handleEndX   the ending x-coordinate of the edge's handle
     * @param edgeY        the y-coordinate of the edge
     * @param targetRadius the target radius in pixels
     * @return true if the touch point is in the target touch zone
     */
    private static boolean isWithinHorizontalEdge(
            final float x,
            final float y,
            final float handleStartX,
            final float handleEndX,
            final float edgeY,
            final float targetRadius) {
        return x > handleStartX && x < handleEndX && Math.abs(y - edgeY) <= targetRadius;
    }

    /**
     * Determines if the specified coordinate is in the target touch zone for a
     * vertical (top-bottom oriented) edge.
     *
     * @param x            the x-coordinate of the touch point
     * @param y            the y-coordinate of the touch point
     * @param edgeX        the x-coordinate of the edge
     * @param handleStartY the starting y-coordinate of the edge's handle
     * @param handleEndY   the ending y-coordinate of the edge's handle
     * @param targetRadius the target radius in pixels
     * @return true if the touch position is in the target touch zone
     */
    private static boolean isWithinVerticalEdge(
            final float x,
            final float y,
            final float edgeX,
            final float handleStartY,
            final float handleEndY,
            final float targetRadius) {
        return Math.abs(x - edgeX) <= targetRadius && y > handleStartY && y < handleEndY;
    }

    /**
     * Strict comparisons mean a point lying exactly on the border is not inside.
     */
    private static boolean isInsideRect(float x, float y, float left, float top, float right,
                                        float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * Reads the static fixed-aspect flag from CropOverlayView, so every caller sees the same
     * global mode.
     */
    private static boolean isFreeAspect() {
        // 是否固定比例
        return !CropOverlayView.isFixAspectRatio();
    }
}
