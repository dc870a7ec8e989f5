package com.obsatix.mobile.shandianyue.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while a request runs; it can't be cancelled by a touch outside.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        // Only touches outside are turned off; the back key still cancels.
        setCanceledOnTouchOutside(false);
    }

    public void show(String message) {
        // Each call replaces the previous message.
        setMessage(message);
        show();
    }
}
