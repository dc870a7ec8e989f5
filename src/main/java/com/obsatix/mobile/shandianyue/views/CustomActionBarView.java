/*
 * A horizontal bar built wholly in code. The constructor adds, left to right, a text and a
 * down-arrow icon that together act as the left button, then two weighted segment buttons, then a
 * right text. The view is the click listener of all five and the page-change listener of the
 * ViewPager given to setmViewPager. Segment taps and page changes both go through selectSegment,
 * which keeps selectedSegment, the selected state of the two buttons and the listener's segment
 * callbacks in step. Those callbacks fire only on a real change, so choosing the segment already
 * selected does nothing.
 */
package com.obsatix.mobile.shandianyue.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The home screen's bar: a city button on the left, two segment buttons that follow the pages of
 * a ViewPager, and a button on the right.
 */
public class CustomActionBarView extends LinearLayout implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    public interface ActionBarClickListener {
        void onLeftViewClick();

        void onRightViewClick();

        void onSegmentLeftSelected();

        void onSegmentRightSelected();
    }

    private final TextView leftText;
    private final ImageView leftIcon;
    private final TextView hotButton;
    private final TextView lastestButton;
    private final TextView rightView;
    private ActionBarClickListener listener;
    /**
     * Starts at -1 so that the constructor's first selectSegment(0) is not skipped as a repeat.
     */
    private int selectedSegment = -1;

    public CustomActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftText = addText(0);
        leftIcon = new ImageView(context);
        leftIcon.setImageResource(android.R.drawable.arrow_down_float);
        leftIcon.setOnClickListener(this);
        addView(leftIcon);
        hotButton = addText(1);
        lastestButton = addText(1);
        rightView = addText(0);
        // The listener is still null here, so segment 0 is marked without any callback.
        selectSegment(0);
    }

    /**
     * Weight 1 with width 0 makes the two segments split the free space equally; weight 0 keeps a
     * text at its natural width.
     */
    private TextView addText(float weight) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setmViewPager(ViewPager viewPager) {
        // This replaces any page listener the pager already had. The current item is shown at
        // once, and a callback follows only if it differs from the segment already selected.
        viewPager.setOnPageChangeListener(this);
        selectSegment(viewPager.getCurrentItem());
    }

    public void setActionBarClickListener(ActionBarClickListener listener) {
        this.listener = listener;
    }

    public void setLeftViewVisibility(int textVisibility, int iconVisibility) {
        leftText.setVisibility(textVisibility);
        leftIcon.setVisibility(iconVisibility);
    }

    public void setRightViewVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setHotButtonText(String text) {
        hotButton.setText(text);
    }

    public void setLastestButtonText(String text) {
        lastestButton.setText(text);
    }

    /**
     * Marks segment 0 (left) or 1 (right) and tells the listener when it changed.
     */
    private void selectSegment(int index) {
        if (index == selectedSegment) {
            return;
        }
        selectedSegment = index;
        hotButton.setSelected(index == 0);
        lastestButton.setSelected(index == 1);
        if (listener != null) {
            if (index == 0) {
                listener.onSegmentLeftSelected();
            } else {
                listener.onSegmentRightSelected();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == hotButton) {
            selectSegment(0);
        } else if (v == lastestButton) {
            selectSegment(1);
        } else if (listener != null && (v == leftText || v == leftIcon)) {
            listener.onLeftViewClick();
        } else if (listener != null && v == rightView) {
            listener.onRightViewClick();
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectSegment(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
