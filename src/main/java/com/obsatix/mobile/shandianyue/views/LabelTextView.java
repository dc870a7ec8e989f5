/*
 * Sends touches on spanned text to the view's movement method when one is set, so link-style spans
 * handle the gesture; any other text gets TextView's usual touch handling.
 */
package com.obsatix.mobile.shandianyue.views;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LabelTextView extends TextView{
    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text instanceof Spannable) {
            if (super.getMovementMethod() != null) {
                // The movement method's result alone decides whether the event is consumed, and
                // TextView's own touch handling is skipped.
                return super.getMovementMethod().onTouchEvent(
                        LabelTextView.this, (Spannable) text, event);
            }
        }
        return super.onTouchEvent(event);
    }
}
