/*
 * A list that measures tall enough to show every item, draws no selector and swallows move events,
 * so it never scrolls on its own by dragging.
 */
package com.obsatix.mobile.shandianyue.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TaSpaceListView extends ListView{
 
    public TaSpaceListView(Context context) {
        this(context, null);
    }

    public TaSpaceListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaSpaceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSelector(android.R.color.transparent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the ListView expand to show all items
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /** Move events are consumed here and never dispatched further. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the move as handled, so neither the list nor its children get it.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return  true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
