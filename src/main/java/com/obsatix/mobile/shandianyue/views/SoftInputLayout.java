package com.obsatix.mobile.shandianyue.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SoftInputLayout extends LinearLayout {

    private OnSoftKeyboardListener keyboardListener;
    public SoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftInputLayout(Context context) {
        super(context);
    }

    /**
     * Guesses keyboard state from height changes between measure passes: shrinking means shown,
     * growing means hidden. The first pass compares against 0, so it reports hidden.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (keyboardListener != null) {
            // Height offered by the parent
            int proposedheight = (MeasureSpec.getSize(heightMeasureSpec));
            // Height from the previous measurement, 0 before the first pass
            int actualHeight = getMeasuredHeight();
            // An unchanged height means no callback.
            if (actualHeight == proposedheight) {
                // Do nothing.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            else if (actualHeight < proposedheight) {
                // Layout grew: soft keyboard hidden
                keyboardListener.onKeyboardHidden();
            }
            else {
                keyboardListener.onKeyboardShown();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set the listening event
     */
    public final void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * Define the callback when SoftInputLayout display state changes
     */
    public interface OnSoftKeyboardListener{
        public void onKeyboardShown();
        public void onKeyboardHidden();
    }

}
