/*
 * Turns an IM error code into a short toast message.
 */
package com.obsatix.mobile.shandianyue.jim.tools;

import android.content.Context;
import android.widget.Toast;

import com.obsatix.mobile.shandianyue.R;

/**
 * Tells the user why an IM call failed, from its error code.
 */
public class JimErrorHandler {
    public static void handleErrorCode(Context context, int code) {
        String text;
        // Only these two codes get their own text. Any other code is passed as the format argument
        // of the general error string.
        if (code == 801003) {
            text = context.getString(R.string.support_im_user_not_exist);
        } else if (code == 801004) {
            text = context.getString(R.string.support_im_wrong_password);
        } else {
            text = context.getString(R.string.support_im_error, code);
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
