package com.obsatix.mobile.shandianyue;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * A screen on the ActivityStack, with the translucent status bar that the tab frame uses.
 */
public class BaseActivity extends BaseStackActivity {
    /**
     * Lays the window under a translucent status bar, where the system has one (Android 4.4 on).
     */
    public static void setTranslucentStatus(Activity activity) {
        // Below Android 4.4 the window is left as it is, since FLAG_TRANSLUCENT_STATUS exists only
        // from KITKAT on.
        if (isTranslucentStatus()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static boolean isTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
