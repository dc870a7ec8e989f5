/*
 * Writes messages to the Android log at info, error or verbose level, under a fixed tag or one the
 * caller gives.
 */
package com.obsatix.mobile.shandianyue.util;

import android.util.Log;

/**
 * The app's log: one tag for the untagged calls.
 */
public class Logger {
    private static final String TAG = "shandianyue";

    public static void logInfo(String message) {
        // String.valueOf turns a null message into the text "null", so a null is logged as that
        // word.
        Log.i(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logVerbose(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void logVerboseTagged(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logErrorTagged(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
