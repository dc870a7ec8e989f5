package com.obsatix.mobile.shandianyue.jim;

import android.content.Context;

import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.jim.tools.JimUtils;

/**
 * Keeps the IM session in step with the app's at start: the IM client keeps its login across
 * starts, so with nobody logged in to the app it is logged out as well.
 */
public class ImLoginHelper {
    public ImLoginHelper(Context context) {
        // With an app user logged in the IM session is left as it is.
        if (!TriangelApplication.isUserLoggedIn()) {
            JimUtils.logout();
        }
    }
}
