/*
 * A FrameLayout that adds only the three standard constructors, so it lays out and draws its
 * children exactly like a plain FrameLayout.
 */
package com.obsatix.mobile.shandianyue.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WishDetailPreviewCard extends FrameLayout{
    public WishDetailPreviewCard(Context context) {
        super(context);
    }

    public WishDetailPreviewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WishDetailPreviewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
