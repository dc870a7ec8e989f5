/*
 * A grid that measures to full content height, shows no selection highlight, swallows move events
 * and handles a touch only when it lands on a cell.
 */
package com.obsatix.mobile.shandianyue.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class PhotoGridView extends GridView {

    public PhotoGridView(Context context) {
        this(context, null);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSelector(android.R.color.transparent);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec holds lets every row be laid out instead of
        // scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /** Move events are consumed here and never dispatched further. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isTouchPhoto = false;
        if (!isEnabled()) {
            // A disabled grid reports the touch as consumed exactly when it is clickable or
            // long-clickable, without acting on it.
            return isClickable() || isLongClickable();
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        int position = pointToPosition(x, y);
        // A touch that lands on no cell returns false; on a down, that means the grid gets no more
        // events from the gesture.
        if (position != INVALID_POSITION) {
            isTouchPhoto = super.onTouchEvent(ev);
        }
        return isTouchPhoto;
    }
}
