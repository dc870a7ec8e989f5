package com.obsatix.mobile.shandianyue.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A loading dialog that shows a layout of the caller's.
 */
public class LayoutLoadingDialog extends Dialog {
    public LayoutLoadingDialog(Context context) {
        super(context);
        // A touch outside doesn't close it; the back key still can.
        setCanceledOnTouchOutside(false);
    }

    public void setLayout(int layoutRes) {
        // Meant to be called before show.
        setContentView(layoutRes);
    }
}
