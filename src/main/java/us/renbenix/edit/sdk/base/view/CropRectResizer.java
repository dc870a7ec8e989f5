/*
 * Resizes a copy of a PGEditCropView's crop rectangle as the finger drags one edge or one corner.
 * Each handler turns the finger's movement since cropView.lastTouchX/Y into a rounded pixel delta
 * and moves only the edges it owns. An edge moving outward stops at the view's cropLeft, cropTop,
 * cropRight or cropBottom bound. An edge moving inward stops where the width or height would drop
 * below cropView.touchRadius. Each handler then passes the event to recordTouch.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Rect;
import android.view.MotionEvent;

public class CropRectResizer extends CropHandler{

    /**
     * Supplies the bounds, the minimum size and the last touch position that every handler reads.
     */
    final PGEditCropView cropView;

    /**
     * Copies the view's rect field by field into a new Rect, so moving edges here leaves
     * cropView.cropRect as it was. It also gives the view fresh, empty clip, outer, grid and frame
     * rects before updateHandles runs and invalidate asks for a redraw.
     */
    public CropRectResizer(PGEditCropView cropView){
        super(cropView);

        this.cropView = cropView;
        cropRect = new Rect(cropView.cropRect.left,
                cropView.cropRect.top,
                cropView.cropRect.right,
                cropView.cropRect.bottom);

        cropView.clipRect = new Rect();
        cropView.outerRect = new Rect();
        cropView. gridRect = new Rect();
        cropView. frameRect = new Rect();

        updateHandles();
        cropView.invalidate();
    }

    /**
     * Moves only the bottom edge. A downward delta grows the box up to cropBottom. Any other
     * delta, zero included, shrinks it but keeps the height at least touchRadius. Example: top
     * 100, bottom 250, touchRadius 100, finger up 60 px: 150 - 60 = 90 < 100, so bottom becomes
     * 200, not 190.
     */
    @Override
    public void onTouchRelease(MotionEvent event) {
        int yDiff = Math.round(event.getY() - cropView.lastTouchY);//与上一次Touch位置比较，判断这次是DOWN 还是UP，来调整裁剪框的大小
        if (yDiff > 0) {//手指向下移动
            if (cropRect.bottom + yDiff > cropView.cropBottom) {
                cropRect.bottom = cropView.cropBottom;//调整裁剪框的大小，不超过下边界
            } else {
                cropRect.bottom += yDiff;//手指向下移动，Y 轴增加
            }
        } else if (cropRect.bottom - cropRect.top + yDiff < cropView.touchRadius) {
            cropRect.bottom = cropRect.top + cropView.touchRadius;//裁剪框的高度不能小于touchRadius
        } else {
            cropRect.bottom += yDiff;//手指向上移动，Y 轴减小
        }

        recordTouch(event);
    }

    /**
     * Moves only the left edge. A negative x delta widens leftwards until cropLeft; otherwise left
     * moves right until the width equals touchRadius. Example: left 40, cropLeft 0, delta -50
     * would give -10, so left is set to 0.
     */
    @Override
    public void onTouchPress(MotionEvent event) {
        int xDiff = Math.round(event.getX() - cropView.lastTouchX);
        if (xDiff < 0) {
            if (cropRect.left + xDiff < cropView.cropLeft) {
                cropRect.left = cropView.cropLeft;
            } else {
                cropRect.left += xDiff;
            }
        } else if (cropRect.right - cropRect.left - xDiff < cropView.touchRadius) {
            cropRect.left = cropRect.right - cropView.touchRadius;
        } else {
            cropRect.left += xDiff;
        }
        recordTouch(event);
    }

    /**
     * Moves only the right edge, mirroring the left-edge rule. A positive delta grows towards
     * cropRight; a zero or negative one shrinks, keeping at least touchRadius of width.
     */
    @Override
    public void onTouchCancel(MotionEvent event) {
        int xDiff = Math.round(event.getX() - cropView.lastTouchX);
        if (xDiff > 0) {
            if (cropRect.right + xDiff > cropView.cropRight) {
                cropRect.right = cropView.cropRight;
            } else {
                cropRect.right += xDiff;
            }
        } else if (cropRect.right - cropRect.left + xDiff < cropView.touchRadius) {
            cropRect.right = cropRect.left + cropView.touchRadius;
        } else {
            cropRect.right += xDiff;
        }
        recordTouch(event);
    }

    /**
     * Moves only the top edge. A negative y delta (finger up) raises it until cropTop; otherwise
     * it moves down until the height equals touchRadius.
     */
    @Override
    public void onTouchHold(MotionEvent event) {
        int yDiff = Math.round(event.getY() - cropView.lastTouchY);
        if (yDiff < 0) {
            if (cropRect.top + yDiff < cropView.cropTop) {
                cropRect.top = cropView.cropTop;
            } else {
                cropRect.top += yDiff;
            }
        } else if (cropRect.bottom - cropRect.top - yDiff < cropView.touchRadius) {
            cropRect.top = cropRect.bottom - cropView.touchRadius;
        } else {
            cropRect.top += yDiff;
        }

        recordTouch(event);
    }


    /**
     * Applies the left-edge and bottom-edge rules. x and y are clamped separately, so reaching
     * cropLeft does not stop the bottom edge from following the finger.
     */
    @Override
    public void onBottomLeftDrag(MotionEvent event) {
        int xDiff = Math.round(event.getX() - cropView.lastTouchX);
        int yDiff = Math.round(event.getY() - cropView.lastTouchY);
        if (xDiff < 0) {
            if (cropRect.left + xDiff < cropView.cropLeft) {
                cropRect.left = cropView.cropLeft;
            } else {
                cropRect.left += xDiff;
            }
        } else if (cropRect.right - cropRect.left - xDiff < cropView.touchRadius) {
            cropRect.left = cropRect.right - cropView.touchRadius;
        } else {
            cropRect.left += xDiff;
        }

        if (yDiff > 0) {
            if (cropRect.bottom + yDiff > cropView.cropBottom) {
                cropRect.bottom = cropView.cropBottom;
            } else {
                cropRect.bottom += yDiff;
            }
        } else if (cropRect.bottom - cropRect.top + yDiff < cropView.touchRadius) {
            cropRect.bottom = cropRect.top + cropView.touchRadius;
        } else {
            cropRect.bottom += yDiff;
        }
        recordTouch(event);
    }

    /**
     * Applies the left-edge and top-edge rules, each clamped as in the single-edge handlers. Both
     * deltas are read before either edge moves.
     */
    @Override
    public void onTopLeftDrag(MotionEvent event) {
        int xDiff = Math.round(event.getX() - cropView.lastTouchX);
        int yDiff = Math.round(event.getY() - cropView.lastTouchY);
        if (xDiff < 0) {
            if (cropRect.left + xDiff < cropView.cropLeft) {
                cropRect.left = cropView.cropLeft;
            } else {
                cropRect.left += xDiff;
            }
        } else if (cropRect.right - cropRect.left - xDiff < cropView.touchRadius) {
            cropRect.left = cropRect.right - cropView.touchRadius;
        } else {
            cropRect.left += xDiff;
        }

        if (yDiff < 0) {
            if (cropRect.top + yDiff < cropView.cropTop) {
                cropRect.top = cropView.cropTop;
            } else {
                cropRect.top += yDiff;
            }
        } else if (cropRect.bottom - cropRect.top - yDiff < cropView.touchRadius) {
            cropRect.top = cropRect.bottom - cropView.touchRadius;
        } else {
            cropRect.top += yDiff;
        }

        recordTouch(event);
    }

    /**
     * Applies the right-edge and bottom-edge rules. Example: right 600, cropRight 620, delta +30
     * snaps right to 620, while bottom still moves by its own delta.
     */
    @Override
    public void onBottomRightDrag(MotionEvent event) {
        int xDiff = Math.round(event.getX() - cropView.lastTouchX);
        int yDiff = Math.round(event.getY() - cropView.lastTouchY);
        if (xDiff > 0) {
            if (cropRect.right + xDiff > cropView.cropRight) {
                cropRect.right = cropView.cropRight;
            } else {
                cropRect.right += xDiff;
            }
        } else if (cropRect.right - cropRect.left + xDiff < cropView.touchRadius) {
            cropRect.right = cropRect.left + cropView.touchRadius;
        } else {
            cropRect.right += xDiff;
        }
        if (yDiff > 0) {
            if (cropRect.bottom + yDiff > cropView.cropBottom) {
                cropRect.bottom = cropView.cropBottom;
            } else {
                cropRect.bottom += yDiff;
            }
        } else if (cropRect.bottom - cropRect.top + yDiff < cropView.touchRadius) {
            cropRect.bottom = cropRect.top + cropView.touchRadius;
        } else {
            cropRect.bottom += yDiff;
        }

        recordTouch(event);//调整裁剪框的大小后更新坐标点

    }

    /**
     * Applies the right-edge and top-edge rules. Going up, the top edge stops at cropTop; going
     * down, it stops at the bottom edge minus touchRadius.
     */
    @Override
    public void onTopRightDrag(MotionEvent event) {
        int xDiff = Math.round(event.getX() - cropView.lastTouchX);
        int yDiff = Math.round(event.getY() - cropView.lastTouchY);
        if (xDiff > 0) {
            if (cropRect.right + xDiff > cropView.cropRight) {
                cropRect.right = cropView.cropRight;
            } else {
                cropRect.right += xDiff;
            }
        } else if (cropRect.right - cropRect.left + xDiff < cropView.touchRadius) {
            cropRect.right = cropRect.left + cropView.touchRadius;
        } else {
            cropRect.right += xDiff;
        }

        if (yDiff < 0) {
            if (cropRect.top + yDiff < cropView.cropTop) {
                cropRect.top = cropView.cropTop;
            } else {
                cropRect.top += yDiff;
            }
        } else if (cropRect.bottom - cropRect.top - yDiff < cropView.touchRadius) {
            cropRect.top = cropRect.bottom - cropView.touchRadius;
        } else {
            cropRect.top += yDiff;
        }

        recordTouch(event);
    }
}
