package com.obsatix.mobile.shandianyue.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;

/**
 * Lets the clickable spans of a TextView (links, hash tags) receive taps.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * The context is not used; the behaviour is plain LinkMovementMethod.
     */
    public LinkTouchMovementMethod(Context context) {
    }
}
