/*
 * Wraps the IM client's logout as a single static call.
 */
package com.obsatix.mobile.shandianyue.jim.tools;

import cn.jpush.im.android.api.JMessageClient;

/**
 * IM session helpers.
 */
public class JimUtils {
    public static void logout() {
        JMessageClient.logout();
    }
}
