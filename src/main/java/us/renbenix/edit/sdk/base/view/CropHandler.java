/*
 * Keeps an axis-aligned crop rectangle inside a view and reshapes it from touch movement, then
 * paints the dimmed surround, border, four corner handles and a thirds grid. Subclasses pick a
 * starting rectangle and bind each corner drag to one of the shared resize methods with a fixed
 * height-per-width ratio, while moveCrop translates the whole rectangle instead. Every resize and
 * move measures its delta from the view's lastTouchX and lastTouchY and ends in recordTouch, which
 * stores the new position, realigns the handles and requests a redraw. The bounds cropLeft,
 * cropTop, cropRight and cropBottom, the minimum side touchRadius, the paints and the handle rects
 * all live on the shared PGEditCropView.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

public abstract class CropHandler {
    /**
     * Current crop area in view pixels; a subclass constructor must assign it before
     * updateHandles, drawOverlay or any resize runs, since all of them dereference it.
     */
    public Rect cropRect;

    /**
     * Shared view holding bounds, paints, handle rects and the last touch point; this handler
     * writes into several of its fields.
     */
    final PGEditCropView view;

    public CropHandler(PGEditCropView view) {
        this.view = view;
    }

    /**
     * Each corner callback receives a drag's move event; the subclasses shown route each one to a
     * resize method along with their ratio.
     */
    public abstract void onTopLeftDrag(MotionEvent event);

    public abstract void onBottomLeftDrag(MotionEvent event);

    public abstract void onTopRightDrag(MotionEvent event);

    public abstract void onBottomRightDrag(MotionEvent event);

    /**
     * Draws two vertical and two horizontal dashed lines that split the crop area into thirds. The
     * third is rounded once and doubled for the second line, so a 100-pixel width gives
     * round(33.3) = 33 and lines at left+33 and left+66, leaving the last column 34 wide.
     */
    private void drawGrid(Canvas canvas) {
        int horizonUnitDivide = Math.round((cropRect.right - cropRect.left) / 3f);
        int verticalUnitDivide = Math.round((cropRect.bottom - cropRect.top) / 3f);
        Path line1Path = new Path();
        line1Path.moveTo(cropRect.left + horizonUnitDivide, cropRect.top);
        line1Path.lineTo(cropRect.left + horizonUnitDivide, cropRect.bottom);
        canvas.drawPath(line1Path, view.dashPaint);
        Path line2Path = new Path();
        line2Path.moveTo(cropRect.left + (horizonUnitDivide << 1), cropRect.top);
        line2Path.lineTo(cropRect.left + (horizonUnitDivide << 1), cropRect.bottom);
        canvas.drawPath(line2Path, view.dashPaint);
        Path line3Path = new Path();
        line3Path.moveTo(cropRect.left, cropRect.top + verticalUnitDivide);
        line3Path.lineTo(cropRect.right, cropRect.top + verticalUnitDivide);
        canvas.drawPath(line3Path, view.dashPaint);
        Path line4Path = new Path();
        line4Path.moveTo(cropRect.left, cropRect.top + (verticalUnitDivide << 1));
        line4Path.lineTo(cropRect.right, cropRect.top + (verticalUnitDivide << 1));
        canvas.drawPath(line4Path, view.dashPaint);
    }

    /**
     * Centres each of the four handle-bitmap-sized rects on a corner of cropRect; a 40×40 bitmap
     * and a top-left corner at (100,100) give a handle of (80,80)-(120,120). It must run after any
     * change to cropRect, or the handles are drawn at stale positions.
     */
    public void updateHandles() {
        view.topLeftHandle.left = cropRect.left - view.handleBitmap.getWidth() / 2;
        view.topLeftHandle.top = cropRect.top - view.handleBitmap.getHeight() / 2;
        view.topLeftHandle.right = view.topLeftHandle.left + view.handleBitmap.getWidth();
        view.topLeftHandle.bottom = view.topLeftHandle.top + view.handleBitmap.getHeight();

        view.topRightHandle.left = cropRect.right - view.handleBitmap.getWidth() / 2;
        view.topRightHandle.top = cropRect.top - view.handleBitmap.getHeight() / 2;
        view.topRightHandle.right = view.topRightHandle.left + view.handleBitmap.getWidth();
        view.topRightHandle.bottom = view.topRightHandle.top + view.handleBitmap.getHeight();

        view.bottomLeftHandle.left = cropRect.left - view.handleBitmap.getWidth() / 2;
        view.bottomLeftHandle.top = cropRect.bottom - view.handleBitmap.getHeight() / 2;
        view.bottomLeftHandle.right = view.bottomLeftHandle.left + view.handleBitmap.getWidth();
        view.bottomLeftHandle.bottom = view.bottomLeftHandle.top + view.handleBitmap.getHeight();

        view.bottomRightHandle.left = cropRect.right - view.handleBitmap.getWidth() / 2;
        view.bottomRightHandle.top = cropRect.bottom - view.handleBitmap.getHeight() / 2;
        view.bottomRightHandle.right = view.bottomRightHandle.left + view.handleBitmap.getWidth();
        view.bottomRightHandle.bottom = view.bottomRightHandle.top + view.handleBitmap.getHeight();

        // Optional strip along the top edge, spanning between the two top handles and one handle
        // tall; it is skipped when the view's field is null, which every constructor shown sets.
        if (null != view.clipRect) {
            view.clipRect.left = cropRect.left + view.handleBitmap.getWidth() / 2;
            view.clipRect.top = cropRect.top - view.handleBitmap.getHeight() / 2;
            view.clipRect.right = cropRect.right - view.handleBitmap.getWidth() / 2;
            view.clipRect.bottom = view.clipRect.top + view.handleBitmap.getHeight();
        }

        // Optional strip along the right edge, between the two right-hand handles and one handle
        // wide.
        if (null != view.outerRect) {
            view.outerRect.left = cropRect.right - view.handleBitmap.getWidth() / 2;
            view.outerRect.top = cropRect.top + view.handleBitmap.getHeight() / 2;
            view.outerRect.right = cropRect.right + view.handleBitmap.getWidth() / 2;
            view.outerRect.bottom = cropRect.bottom - view.handleBitmap.getHeight() / 2;
        }

        // Optional strip along the bottom edge, between the two bottom handles.
        if (null != view.gridRect) {
            view.gridRect.left = cropRect.left + view.handleBitmap.getWidth() / 2;
            view.gridRect.top = cropRect.bottom - view.handleBitmap.getHeight() / 2;
            view.gridRect.right = cropRect.right - view.handleBitmap.getWidth() / 2;
            view.gridRect.bottom = cropRect.bottom + view.handleBitmap.getHeight() / 2;
        }

        // Optional strip along the left edge, between the two left-hand handles.
        if (null != view.frameRect) {
            view.frameRect.left = cropRect.left - view.handleBitmap.getWidth() / 2;
            view.frameRect.top = cropRect.top + view.handleBitmap.getHeight() / 2;
            view.frameRect.right = cropRect.left + view.handleBitmap.getWidth() / 2;
            view.frameRect.bottom = cropRect.bottom - view.handleBitmap.getHeight() / 2;
        }
    }

    /**
     * Paints four mask bands that cover the whole view except cropRect: full-width bands above and
     * below it, and side bands only between its top and bottom, so no area is masked twice. The
     * masks go first so the border, handles and grid land on top of them. The border uses
     * view.cropMode's rect rather than this handler's field.
     */
    public void drawOverlay(Canvas canvas) {
        //draw mask
        canvas.drawRect(new Rect(0, 0, view.viewWidth, cropRect.top), view.maskPaint);
        canvas.drawRect(new Rect(0, cropRect.bottom, view.viewWidth, view.viewHeight), view.maskPaint);
        canvas.drawRect(new Rect(0, cropRect.top, cropRect.left, cropRect.bottom), view.maskPaint);
        canvas.drawRect(new Rect(cropRect.right, cropRect.top, view.viewWidth, cropRect.bottom), view.maskPaint);
        //draw boder
        canvas.drawRect(view.cropMode.cropRect, view.borderPaint);
        //draw handles
        view.drawHandle(view.topLeftHandle, canvas);
        view.drawHandle(view.bottomLeftHandle, canvas);
        view.drawHandle(view.topRightHandle, canvas);
        view.drawHandle(view.bottomRightHandle, canvas);
        //draw grid
        drawGrid(canvas);
    }

    /**
     * Stores this event's position as the origin for the next delta; without it each move would be
     * measured from an older point and the same distance would be applied again on every event. It
     * then realigns the handles and asks the view to redraw.
     */
    public void recordTouch(MotionEvent event) {
        view.lastTouchX = event.getX();
        view.lastTouchY = event.getY();
        updateHandles();
        view.invalidate();
    }

    /**
     * Press, hold, release and cancel are empty hooks that a subclass may override; none of the
     * subclasses shown do.
     */
    public void onTouchPress(MotionEvent event) {
    }

    public void onTouchHold(MotionEvent event) {
    }

    public void onTouchRelease(MotionEvent event) {
    }

    public void onTouchCancel(MotionEvent event) {
    }

    /**
     * Moves the left and bottom edges together while the top and right stay put, driven by
     * horizontal movement only. Height changes by round(deltaX × ratio), so ratio is height per
     * unit of width. A zero delta changes nothing but still records the touch.
     */
    public void resizeLeftEdge(MotionEvent event, float ratio) {
        int deltaX = Math.round(event.getX() - view.lastTouchX);
        if (deltaX > 0) {
            if (ratio >= 1) {
                // With a ratio of at least 1 the width is the shorter side, so it is the one held
                // above touchRadius; at the limit the width becomes touchRadius and the height
                // touchRadius × ratio. Example: ratio 1.5, left 100, right 400, bottom 550 and
                // deltaX 20 give left 120 and bottom 520.
                if (cropRect.right - (cropRect.left + deltaX) > view.touchRadius) {
                    cropRect.left = cropRect.left + deltaX;
                    cropRect.bottom = cropRect.bottom - Math.round(deltaX * ratio);
                } else {
                    cropRect.left = cropRect.right - view.touchRadius;
                    cropRect.bottom = cropRect.top + Math.round(view.touchRadius * ratio);
                }
            } else {
                // With a ratio below 1 the height is the shorter side; this test subtracts deltaX
                // from the height, and at the limit the height becomes touchRadius and the width
                // touchRadius / ratio.
                if (cropRect.bottom - (cropRect.top + deltaX) > view.touchRadius) {
                    cropRect.left = cropRect.left + deltaX;
                    cropRect.bottom = cropRect.bottom - Math.round(deltaX * ratio);
                } else {
                    cropRect.left = cropRect.right - Math.round(view.touchRadius / ratio);
                    cropRect.bottom = cropRect.top + view.touchRadius;
                }
            }
        } else if (deltaX < 0) {
            // When growing, the left bound is checked first; cropLeft − left is negative here, so
            // the bottom grows by the clipped horizontal distance times ratio. The bottom bound is
            // checked only when the left edge fits, and then the width gain is derived from the
            // height that remains up to cropBottom.
            if (cropRect.left + deltaX < view.cropLeft) {
                cropRect.bottom = cropRect.bottom - Math.round((view.cropLeft - cropRect.left) * ratio);
                cropRect.left = view.cropLeft;
            } else if (cropRect.bottom - deltaX * ratio > view.cropBottom) {
                int deltaY = view.cropBottom - cropRect.bottom;
                cropRect.bottom = view.cropBottom;
                cropRect.left = cropRect.left - Math.round(deltaY / ratio);
            } else {
                cropRect.bottom = cropRect.bottom - Math.round(deltaX * ratio);
                cropRect.left = cropRect.left + deltaX;
            }
        }
        recordTouch(event);
    }

    /**
     * Translates the rect by the finger delta without changing its size, clipping each axis so the
     * rect stays within cropLeft..cropRight and cropTop..cropBottom. Example: left 10, cropLeft 0
     * and deltaX −25 give a clipped deltaX of −10 and a left of 0.
     */
    public void moveCrop(MotionEvent event) {
        int deltaX = Math.round(event.getX() - view.lastTouchX);
        int deltaY = Math.round(event.getY() - view.lastTouchY);

        if (cropRect.left + deltaX < view.cropLeft) {
            deltaX = view.cropLeft - cropRect.left;
        } else if (cropRect.right + deltaX > view.cropRight) {
            deltaX = view.cropRight - cropRect.right;
        }

        cropRect.left = cropRect.left + deltaX;
        cropRect.right = cropRect.right + deltaX;

        if (cropRect.top + deltaY < view.cropTop) {
            deltaY = view.cropTop - cropRect.top;
        } else if (cropRect.bottom + deltaY > view.cropBottom) {
            deltaY = view.cropBottom - cropRect.bottom;
        }

        cropRect.top = cropRect.top + deltaY;
        cropRect.bottom = cropRect.bottom + deltaY;

        recordTouch(event);
    }

    /**
     * Moves the left and top edges together, keeping the bottom-right corner fixed; a negative
     * deltaX grows the rect up and to the left, and a positive one shrinks it. The minimum-size
     * branch tests ratio > 1 here, unlike >= 1 in resizeLeftEdge, so a ratio of exactly 1 takes
     * the height-limited path, which still ends at a touchRadius square.
     */
    public void resizeTopEdge(MotionEvent event, float ratio) {
        int deltaX = Math.round(event.getX() - view.lastTouchX);
        if (deltaX < 0) {
            // cropLeft − left is at most zero while left lies inside the bound, so adding it times
            // ratio lifts the top in proportion to the clipped left move.
            if (cropRect.left + deltaX < view.cropLeft) {
                cropRect.top = cropRect.top + Math.round((view.cropLeft - cropRect.left) * ratio);
                cropRect.left = view.cropLeft;
            } else if (cropRect.top + deltaX * ratio < view.cropTop) {
                cropRect.left = cropRect.left + Math.round((view.cropTop - cropRect.top) / ratio);
                cropRect.top = view.cropTop;
            } else {
                cropRect.top += Math.round(deltaX * ratio);
                cropRect.left = cropRect.left + deltaX;
            }
        } else if (deltaX > 0) {
            if (ratio > 1) {
                if (cropRect.right - (cropRect.left + deltaX) > view.touchRadius) {
                    cropRect.left = cropRect.left + deltaX;
                    cropRect.top = cropRect.top + Math.round(deltaX * ratio);
                } else {
                    cropRect.left = cropRect.right - view.touchRadius;
                    cropRect.top = cropRect.bottom - Math.round(view.touchRadius * ratio);
                }
            } else {
                if (cropRect.bottom - cropRect.top - deltaX > view.touchRadius) {
                    cropRect.left = cropRect.left + deltaX;
                    cropRect.top = cropRect.top + Math.round(deltaX * ratio);
                } else {
                    cropRect.left = cropRect.right - Math.round(view.touchRadius / ratio);
                    cropRect.top = cropRect.bottom - view.touchRadius;
                }
            }
        }
        recordTouch(event);
    }

    /**
     * Moves the right and bottom edges together with the top-left corner fixed; a positive deltaX
     * grows the rect toward cropRight and cropBottom, checking the right bound before the bottom
     * bound.
     */
    public void resizeRightEdge(MotionEvent event, float ratio) {
        int deltaX = Math.round(event.getX() - view.lastTouchX);
        if (deltaX > 0) {
            if (cropRect.right + deltaX > view.cropRight) {
                cropRect.bottom = cropRect.bottom + Math.round((view.cropRight - cropRect.right) * ratio);
                cropRect.right = view.cropRight;
            } else if (cropRect.bottom + deltaX * ratio > view.cropBottom) {
                cropRect.right = cropRect.right + Math.round((view.cropBottom - cropRect.bottom) / ratio);
                cropRect.bottom = view.cropBottom;
            } else {
                cropRect.bottom = cropRect.bottom + Math.round(deltaX * ratio);
                cropRect.right = cropRect.right + deltaX;
            }
        } else {
            // This branch also takes a deltaX of 0: the rect then stays as it is, unless its short
            // side is already at or below touchRadius, in which case it is set to the minimum
            // size.
            if (ratio >= 1) {
                if (cropRect.right + deltaX - cropRect.left > view.touchRadius) {
                    cropRect.right = cropRect.right + deltaX;
                    cropRect.bottom = cropRect.bottom + Math.round(deltaX * ratio);
                } else {
                    cropRect.right = cropRect.left + view.touchRadius;
                    cropRect.bottom = cropRect.top + Math.round(view.touchRadius * ratio);
                }
            } else {
                if (cropRect.bottom - cropRect.top + deltaX > view.touchRadius) {
                    cropRect.right = cropRect.right + deltaX;
                    cropRect.bottom = cropRect.bottom + Math.round(deltaX * ratio);
                } else {
                    cropRect.right = cropRect.left + Math.round(view.touchRadius / ratio);
                    cropRect.bottom = cropRect.top + view.touchRadius;
                }
            }
        }
        recordTouch(event);
    }

    /**
     * Moves the right and top edges together with the bottom-left corner fixed; a positive deltaX
     * widens the rect to the right and raises the top by round(deltaX × ratio), so ratio 0.75 and
     * deltaX 20 raise it by 15.
     */
    public void resizeBottomEdge(MotionEvent event, float ratio) {
        int deltaX = Math.round(event.getX() - view.lastTouchX);
        if (deltaX > 0) {
            if (cropRect.right + deltaX > view.cropRight) {
                cropRect.top = cropRect.top - Math.round((view.cropRight - cropRect.right) * ratio);
                cropRect.right = view.cropRight;
            } else if (cropRect.top - deltaX * ratio < view.cropTop) {
                cropRect.right = cropRect.right - Math.round((view.cropTop - cropRect.top) / ratio);
                cropRect.top = view.cropTop;
            } else {
                cropRect.top -= Math.round(deltaX * ratio);
                cropRect.right = cropRect.right + deltaX;
            }
        } else if (deltaX < 0) {
            if (ratio >= 1) {
                if (cropRect.right + deltaX - cropRect.left > view.touchRadius) {
                    cropRect.right = cropRect.right + deltaX;
                    cropRect.top = cropRect.top - Math.round(deltaX * ratio);
                } else {
                    cropRect.right = cropRect.left + view.touchRadius;
                    cropRect.top = cropRect.bottom - Math.round(view.touchRadius * ratio);
                }
            } else {
                if (cropRect.bottom - cropRect.top + deltaX > view.touchRadius) {
                    cropRect.right = cropRect.right + deltaX;
                    cropRect.top = cropRect.top - Math.round(deltaX * ratio);
                } else {
                    cropRect.right = cropRect.left + Math.round(view.touchRadius / ratio) ;
                    cropRect.top = cropRect.bottom - view.touchRadius;
                }
            }
        }
        recordTouch(event);
    }
}
