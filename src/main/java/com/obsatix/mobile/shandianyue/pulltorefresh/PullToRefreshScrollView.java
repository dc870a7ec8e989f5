/*
 * Puts a ScrollView between the pull labels and reports the top when nothing is scrolled and the
 * end when the content's bottom is in view; children declared in the layout tag are moved into the
 * ScrollView.
 */
package com.obsatix.mobile.shandianyue.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;

/**
 * A ScrollView that refreshes when pulled; the children of the layout tag go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = refreshableView.getChildAt(0);
        // E.g. content 2000 px tall, view 800 px, scrolled 1200 px: 1200 + 800 >= 2000, so a pull
        // up may start; padding is not counted.
        return child == null || refreshableView.getScrollY() + refreshableView.getHeight() >= child.getHeight();
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // The base constructor adds the two labels and the ScrollView as the first three children,
        // and every addView overload ends here, so later children go inside, where ScrollView
        // takes only one.
        if (getChildCount() < 3) {
            super.addView(child, index, params);
        } else {
            refreshableView.addView(child, params);
        }
    }
}
