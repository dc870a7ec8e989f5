package com.obsatix.mobile.shandianyue.tools.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to its next page (after the last, the first) at a fixed interval while
 * auto-scroll runs.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final int DEFAULT_INTERVAL = 1500;

    /**
     * Bound to the looper of the thread that builds the view, so page turns run on that thread.
     */
    private final Handler handler = new Handler();
    private int interval = DEFAULT_INTERVAL;
    private double scrollFactor = 1.0;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // After the last page it returns to the first, e.g. page 4 of 5 turns to 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            // Reposts itself even with fewer than two pages, so the loop runs until
            // stopAutoScroll.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // The pager's own scroller runs page turns; this one stretches their duration.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new FactorScroller(context));
        } catch (Exception e) {
            // Without the field, page turns keep the pager's own speed.
        }
    }

    /**
     * Page turns take factor times their usual time.
     */
    public void setScrollFactgor(double factor) {
        scrollFactor = factor;
    }

    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    public void startAutoScroll(int intervalMillis) {
        interval = intervalMillis;
        // Clearing first keeps a single chain; two starts would otherwise turn pages twice per
        // interval.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(nextPage);
    }

    private class FactorScroller extends Scroller {
        FactorScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    // Ease-out: fast start, slow end; 0 maps to 0, 1 to 1, half the time to
                    // 0.96875 of the way.
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The factor is read at each turn, so a change applies from the next one; 250 ms at
            // factor 2 lasts 500 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
