package com.obsatix.mobile.shandianyue.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A loading dialog that shows a layout of the caller's.
 */
public class LoadingDialog2 extends Dialog {
    public LoadingDialog2(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public void setLayout(int layoutRes) {
        setContentView(layoutRes);
    }
}
