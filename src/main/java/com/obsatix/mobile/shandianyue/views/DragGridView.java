/*
 * Reorders photo items by dragging. On a down over a cell, onInterceptTouchEvent records the
 * pressed position, the finger's offsets and a bitmap copy of the cell. Once the finger has moved
 * far enough, onTouchEvent calls startDrag, which shows the copy in a floating window. moveDrag
 * then follows the finger and tracks the cell under it. On up or cancel, stopDrag removes the
 * window, and dropItem moves the adapter item from its start position to the drop position. The
 * grid measures itself tall enough to show every row.
 */
package com.obsatix.mobile.shandianyue.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.PhotoGridAdapter;

public class DragGridView extends GridView {

    /**
     * The down point in view coordinates; later touch events are compared against it to decide
     * when the cell is lifted.
     */
    private int downX = 0;
    private int downY = 0;

    private WindowManager windowManager;

    private WindowManager.LayoutParams windowParams;

    private ImageView dragView;

    /**
     * Vertical limits set on each down; while dragging, moveDrag scrolls whenever the finger goes
     * above the first or below the second.
     */
    private int scrollUpBound;
    private int scrollDownBound;

    /**
     * The adapter position of the pressed cell, and of the cell now under the finger. Both are -1
     * (INVALID_POSITION) when the down hit no cell, which makes onTouchEvent hand events to
     * GridView.
     */
    private int startPosition;
    private int currentPosition;

    /**
     * Where the finger sits inside the pressed cell, so the floating copy keeps that same point
     * under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;

    /**
     * The grid's origin on screen, taken as raw minus view coordinates, because the overlay window
     * is placed in screen space.
     */
    private int rawOffsetX;
    private int rawOffsetY;

    private int touchSlop;

    /**
     * Replaced in the constructor by the system value, and compared in onTouchEvent against the
     * finger's travel in pixels.
     */
    private int minFlingVelocity = 100;


    private boolean isDragging = false;

    private Bitmap dragBitmap = null;
    private ViewGroup dragItemView = null;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSelector(android.R.color.transparent);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        // Half the system touch slop sets the band around the down point that moveDrag leaves
        // unscrolled.
        touchSlop = vc.getScaledTouchSlop() / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry in its 30 size bits.
        // With AT_MOST, the grid grows to hold every row rather than scrolling inside its parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // Only the down action is prepared here, and for a draggable cell it returns false so
        // children still get the gesture; other actions are left to GridView.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Keep every ancestor from intercepting this gesture
                ViewGroup viewGroup = this;
                while (viewGroup.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup1 = (ViewGroup)viewGroup.getParent();
                    viewGroup1.requestDisallowInterceptTouchEvent(true);
                    viewGroup = viewGroup1;
                }

                int x = (int) ev.getX();
                int y = (int) ev.getY();

                downX = x;
                downY = y;

                currentPosition = pointToPosition(x, y);
                startPosition = currentPosition;

                if (currentPosition == INVALID_POSITION) {
                    return super.onInterceptTouchEvent(ev);
                }
                // Items in state 3 cannot be dragged
                PhotoGridAdapter.PhotoItem item = (PhotoGridAdapter.PhotoItem) getAdapter().getItem(startPosition);
                if (item.state == 3) {
                    dragBitmap = null;
                    return super.onInterceptTouchEvent(ev);
                }

                // The grid holds views only for visible cells, so the child index is the adapter
                // position minus the first visible position.
                dragItemView = (ViewGroup) getChildAt(currentPosition - getFirstVisiblePosition());

                touchOffsetX = x - dragItemView.getLeft();
                touchOffsetY = y - dragItemView.getTop();

                rawOffsetX = (int) (ev.getRawX() - x);
                rawOffsetY = (int) (ev.getRawY() - y);

                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION) {
                    // Example: with a height of 800, a down at y 400 and a slop of 8, the up bound
                    // is min(392, 200) = 200 and the down bound is max(408, 600) = 600.
                    scrollUpBound = Math.min(y - touchSlop, getHeight()/4);
                    scrollDownBound = Math.max(y + touchSlop, getHeight() * 3/4);

                    dragItemView.setDrawingCacheEnabled(true);
                    // The drawing cache is copied because stopDrag later disables that cache on
                    // the cell, while the snapshot must last through the drag.
                    dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());

                }
                break;
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean effective = true;
        if (currentPosition != -1) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // The drag starts only once the finger is minFlingVelocity pixels from the down point
            // on either axis and a snapshot exists. The move event that starts it still goes to
            // GridView.
            if (!isDragging && (Math.abs(x - downX) >= minFlingVelocity || Math.abs(y - downY) >= minFlingVelocity)
                    && dragBitmap != null) {
                startDrag(dragBitmap, x, y);
                isDragging = true;
                return super.onTouchEvent(ev);
            }
            if (dragView != null) {
                switch (ev.getAction()) {
                // The overlay is removed first; the same x and y then pick the drop position.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDragging = false;
                    stopDrag();
                    dropItem(x, y);
                    return effective;
                case MotionEvent.ACTION_MOVE:
                    moveDrag(x, y);
                    return effective;
                default:
                    return effective;
                }
            }
        }
        // With no pressed cell, or before an overlay exists, GridView handles the event normally.
        return super.onTouchEvent(ev);
    }


    public void startDrag(Bitmap bm, int x, int y) {
        // Any earlier overlay is removed, so only one floating copy is shown at a time.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Example: cell offset (50, 50) and grid origin (20, 300), with the finger at (200, 500),
        // place the window at (170, 750) on screen.
        windowParams.x = x - touchOffsetX + rawOffsetX;
        windowParams.y = y - touchOffsetY + rawOffsetY;

        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // NOT_TOUCHABLE lets touches pass through the overlay, so the grid keeps getting the move
        // and up events that drive the drag.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView imageIV = new ImageView(getContext());
        imageIV.setImageBitmap(bm);
        windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageIV, windowParams);
        dragView = imageIV;

    }

    public void moveDrag(int x, int y) {

        if (dragView != null) {
            windowParams.alpha = 0.8f;
            windowParams.x = x - touchOffsetX + rawOffsetX;
            windowParams.y = y - touchOffsetY + rawOffsetY;
            windowManager.updateViewLayout(dragView, windowParams);
        }

        // Over a gap between cells, the last cell found stays the drop target.
        int position = pointToPosition(x, y);
        if (position != INVALID_POSITION) {
            currentPosition = position;
        }

        if(y < scrollUpBound || y > scrollDownBound) {
            setSelection(currentPosition);
        }
    }

    public void dropItem(int x, int y) {
        // A drop outside the grid's bounds, or inside them but on no cell, skips the reorder and
        // shows a toast.
        Rect frame = new Rect(0, 0, getWidth(), getHeight());
        if (frame.contains(x, y)) {

            int position  = pointToPosition(x, y);

            if (position != INVALID_POSITION) {
                currentPosition = position;

                // A point above the first visible child maps to position 0. A point below the last
                // visible child, or on its row past its right edge, maps to the last adapter
                // position.
                if (y < getChildAt(0).getTop()) {
                    // first row
                    currentPosition = 0;
                } else if (y > getChildAt(getChildCount() - 1).getBottom()
                        || (y > getChildAt(getChildCount() - 1).getTop() && x > getChildAt(
                                getChildCount() - 1).getRight())) {
                    // last
                    currentPosition = getAdapter().getCount() - 1;
                }

                // Dropping on the start cell changes nothing and shows no toast; otherwise the
                // item is removed and then inserted at the target position.
                if (currentPosition != startPosition && currentPosition > -1) {
                    if (currentPosition < getAdapter().getCount()) {
                        PhotoGridAdapter adapter = (PhotoGridAdapter) getAdapter();
                        PhotoGridAdapter.PhotoItem item = (PhotoGridAdapter.PhotoItem) adapter.getItem(startPosition);
                        adapter.removePhoto(item);
                        adapter.insertPhoto(item, currentPosition);
                    }
                }
                return;
            }
        }
        Toast.makeText(getContext(), R.string.edit_profile_activity_drag_outside_rect, Toast.LENGTH_SHORT).show();
    }

    public void stopDrag() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
            // Turns off the cache that was enabled on the pressed cell when the drag was prepared.
            dragItemView.setDrawingCacheEnabled(false);
        }
    }

    private void recycleDragBitmap() {
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The last snapshot bitmap is recycled once the grid leaves its window.
        recycleDragBitmap();
    }
    
}
