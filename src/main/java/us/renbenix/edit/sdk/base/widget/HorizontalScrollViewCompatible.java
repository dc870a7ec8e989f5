/*
 * A HorizontalScrollView that, from every constructor, reads the platform's density-scaled touch
 * slop and minimum and maximum fling velocities into fields. The drag flag starts false and the
 * active pointer id starts at -1. Within this class these fields are only written.
 */
package us.renbenix.edit.sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewCompatible extends HorizontalScrollView {

    public HorizontalScrollViewCompatible(Context context) {
        super(context);
        initConfiguration(context);
    }

    public HorizontalScrollViewCompatible(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfiguration(context);
    }

    public HorizontalScrollViewCompatible(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initConfiguration(context);
    }

    private int touchSlop;
    private int minFlingVelocity, maxFlingVelocity;
    private boolean isDragging = false;
    private int activePointerId = -1;

    /**
     * Runs after each super constructor, so each instance reads ViewConfiguration for its own
     * context once.
     */
    private void initConfiguration(Context context){
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }
}
