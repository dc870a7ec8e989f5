/*
 * Draws a centred row of outlined dots, one per adapter page, plus a filled dot at a position fed
 * by the pager's callbacks: the fractional scroll position, or with snap on only the selected
 * page.
 */
package com.obsatix.mobile.shandianyue.tools.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot is filled. With snap on, the
 * filled dot jumps when a page is selected; else it follows the scrolling.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private boolean snap = false;
    /**
     * Page index, fractional while following a scroll: page 1 scrolled halfway is 1.5, drawn
     * between dots 1 and 2.
     */
    private float position = 0;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.WHITE);
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // setOnPageChangeListener keeps a single listener, so this replaces any other one set on
        // the pager.
        viewPager.setOnPageChangeListener(this);
        position = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No pager or no adapter gives zero dots, and nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float step = radius * 3;
        // Centres the row: e.g. width 300 px, radius 6 px so step 18 px, 5 pages: x0 = (300 - 72)
        // / 2 = 114, dots at 114 to 186.
        float x0 = (getWidth() - step * (count - 1)) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x0 + step * i, y, radius, strokePaint);
        }
        if (count > 0) {
            canvas.drawCircle(x0 + step * position, y, radius, fillPaint);
        }
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
        if (!snap) {
            position = page + offset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int page) {
        if (snap) {
            position = page;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
