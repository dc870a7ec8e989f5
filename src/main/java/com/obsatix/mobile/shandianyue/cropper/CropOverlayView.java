/*
 * Keeps a crop window in view coordinates over the part of the view where the picture is drawn,
 * and lets touches reshape or move it. resetWindow fits the picture size into the view through
 * AspectFit and centres a window at 80% of that area. It runs again whenever the picture size, the
 * view size or the aspect setting changes. A touch-down picks a handle with CropHandles, and each
 * move goes through moveHandle, which keeps the window inside the picture. onDraw paints the
 * dimmed outside, the border, optional thirds and the corner dots, and CropImageView reads
 * imageRect and the window to cut the bitmap.
 */
package com.obsatix.mobile.shandianyue.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.obsatix.mobile.shandianyue.cropper.geometry.AspectFit;
import com.obsatix.mobile.shandianyue.cropper.geometry.CropHandles;
import com.obsatix.mobile.shandianyue.cropper.handle.HandlePosition;

/**
 * The crop window over the picture: the outside is dimmed, and the corners, edges and middle can
 * be dragged. With a fixed aspect ratio the window stays square.
 */
public class CropOverlayView extends View {
    /**
     * Static, so one setting is shared by every overlay in the process. setFixedAspectRatio on any
     * instance changes how all of them square their window, though only the calling one resets its
     * window.
     */
    private static boolean fixAspectRatio = false;

    private final Paint borderPaint = new Paint();
    private final Paint dimPaint = new Paint();
    /**
     * Touch radius of a handle in pixels. It also sets the smallest window side in moveHandle
     * (twice the radius) and the size of the drawn corner dot (a third of it).
     */
    private final float handleRadius;
    /**
     * Kept as one object that is changed with set, so the RectF that getCropWindow hands out
     * follows every change.
     */
    private final RectF window = new RectF();
    private Rect imageRect = null;
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int guidelines = 1;
    /**
     * The grabbed handle from touch-down until up or cancel. Null means no drag, which hides the
     * guidelines in mode 1.
     */
    private HandlePosition handle = null;
    private Pair<Float, Float> handleOffset = null;

    public CropOverlayView(Context context) {
        super(context);
        handleRadius = CropHandles.getDefaultHandleSizePx(context);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        dimPaint.setColor(0x99000000);
    }

    public static boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixAspectRatio = fixed;
        resetWindow();
    }

    /** 0: no guidelines, 1: while dragging, 2: always. */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        resetWindow();
    }

    /** The picture's part in view coordinates, or null before a picture and a size. */
    public Rect getImageRect() {
        return imageRect;
    }

    public RectF getCropWindow() {
        return window;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetWindow();
    }

    private void resetWindow() {
        // Before layout the view width is 0, and onSizeChanged calls this again once the view has
        // a size. Either size missing leaves imageRect null, which turns off drawing, touch and
        // cropping.
        if (imageWidth <= 0 || getWidth() <= 0) {
            imageRect = null;
            return;
        }
        imageRect = AspectFit.fitSizeToView(imageWidth, imageHeight, getWidth(), getHeight());
        // Example: if AspectFit gives a 1000x500 area, the window is 800x400, or 400x400 with a
        // fixed ratio, centred in that area.
        float w = imageRect.width() * 0.8f;
        float h = imageRect.height() * 0.8f;
        if (fixAspectRatio) {
            w = h = Math.min(w, h);
        }
        window.set(imageRect.exactCenterX() - w / 2, imageRect.exactCenterY() - h / 2,
                imageRect.exactCenterX() + w / 2, imageRect.exactCenterY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageRect == null) {
            return;
        }
        // The four bands cover the image area outside the window without overlap. The top and
        // bottom bands run the full width, and the side bands only span the window's height.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, dimPaint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
        if (guidelines == 2 || (guidelines == 1 && handle != null)) {
            float dx = window.width() / 3;
            float dy = window.height() / 3;
            // Lines at one third and two thirds of each side.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(window.left + dx * i, window.top, window.left + dx * i, window.bottom, borderPaint);
                canvas.drawLine(window.left, window.top + dy * i, window.right, window.top + dy * i, borderPaint);
            }
        }
        for (float x : new float[] { window.left, window.right }) {
            for (float y : new float[] { window.top, window.bottom }) {
                canvas.drawCircle(x, y, handleRadius / 3, borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture area the touch is declined, so the gesture goes on to other views.
        if (imageRect == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handle = CropHandles.getTouchedHandle(event.getX(), event.getY(), window.left,
                        window.top, window.right, window.bottom, handleRadius);
                handleOffset = CropHandles.getHandleOffset(handle, event.getX(), event.getY(),
                        window.left, window.top, window.right, window.bottom);
                invalidate();
                // Returning false when no handle is hit tells Android this view does not want the
                // rest of the gesture, so the moves and the up event of that touch are not
                // delivered here.
                return handle != null;
            case MotionEvent.ACTION_MOVE:
                if (handle != null) {
                    // The offset found at touch-down is added to each finger position before it is
                    // applied.
                    moveHandle(event.getX() + handleOffset.first, event.getY() + handleOffset.second);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the handle ends the drag and, in guideline mode 1, hides the thirds on
                // the next draw.
                handle = null;
                invalidate();
                return true;
        }
        return false;
    }

    private void moveHandle(float x, float y) {
        // Example with handleRadius 20: min is 40. Dragging TOP_LEFT to x 290 while right is 300
        // gives left min(290, 260) = 260, so no side falls below 40.
        float min = handleRadius * 2;
        // Edges are moved on a copy, so a rejected square leaves the window as it was.
        RectF r = new RectF(window);
        // The finger point is clamped to the picture area first, so no moved edge can leave it.
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        switch (handle) {
            // Moving keeps the size, centres the window on the point, then clamps it inside the
            // picture. Example: a 200-wide window in an area from 0 to 1000 with x at 950 gives
            // left min(800, 850) = 800. It returns before the square check, as the shape is
            // unchanged.
            case CENTER:
                float w = r.width();
                float h = r.height();
                float left = Math.max(imageRect.left, Math.min(imageRect.right - w, x - w / 2));
                float top = Math.max(imageRect.top, Math.min(imageRect.bottom - h, y - h / 2));
                window.set(left, top, left + w, top + h);
                return;
            case TOP_LEFT:
                r.left = Math.min(x, r.right - min);
                r.top = Math.min(y, r.bottom - min);
                break;
            case TOP_RIGHT:
                r.right = Math.max(x, r.left + min);
                r.top = Math.min(y, r.bottom - min);
                break;
            case BOTTOM_LEFT:
                r.left = Math.min(x, r.right - min);
                r.bottom = Math.max(y, r.top + min);
                break;
            case BOTTOM_RIGHT:
                r.right = Math.max(x, r.left + min);
                r.bottom = Math.max(y, r.top + min);
                break;
            case LEFT:
                r.left = Math.min(x, r.right - min);
                break;
            case RIGHT:
                r.right = Math.max(x, r.left + min);
                break;
            case TOP:
                r.top = Math.min(y, r.bottom - min);
                break;
            case BOTTOM:
                r.bottom = Math.max(y, r.top + min);
                break;
        }
        // With a fixed ratio, squareInImage reshapes r in place. If the square would leave the
        // picture, the move is dropped and the window keeps its last shape.
        if (fixAspectRatio && !squareInImage(r)) {
            return;
        }
        window.set(r);
    }

    /**
     * Makes r square around the side that the handle keeps in place; false when the square would
     * leave the picture.
     */
    private boolean squareInImage(RectF r) {
        // Edge handles take the side they moved as the square's size. Corner handles take the
        // longer side, so 300x200 gives 300.
        float size = (handle == HandlePosition.LEFT || handle == HandlePosition.RIGHT) ? r.width()
                : (handle == HandlePosition.TOP || handle == HandlePosition.BOTTOM) ? r.height()
                : Math.max(r.width(), r.height());
        // A left-side corner moves the left edge, so the right edge stays; likewise a top corner
        // keeps the bottom edge.
        boolean keepRight = handle == HandlePosition.TOP_LEFT || handle == HandlePosition.BOTTOM_LEFT;
        boolean keepBottom = handle == HandlePosition.TOP_LEFT || handle == HandlePosition.TOP_RIGHT;
        // Edge handles set the other axis evenly around its centre.
        if (handle == HandlePosition.LEFT || handle == HandlePosition.RIGHT) {
            float cy = r.centerY();
            r.top = cy - size / 2;
            r.bottom = cy + size / 2;
        } else if (handle == HandlePosition.TOP || handle == HandlePosition.BOTTOM) {
            float cx = r.centerX();
            r.left = cx - size / 2;
            r.right = cx + size / 2;
        } else {
            // Example: TOP_LEFT with r from (100,100) to (400,300) gives size 300. Right and
            // bottom stay, so left becomes 100 and top becomes 0.
            if (keepRight) {
                r.left = r.right - size;
            } else {
                r.right = r.left + size;
            }
            if (keepBottom) {
                r.top = r.bottom - size;
            } else {
                r.bottom = r.top + size;
            }
        }
        return r.left >= imageRect.left && r.top >= imageRect.top && r.right <= imageRect.right
                && r.bottom <= imageRect.bottom;
    }
}
