/*
 * Static wrapper over android.util.Log that prefixes each message with a level name and writes it
 * at the matching Android priority, with verbose using the FOOTPRINT name. One static flag, true
 * at start, switches all output on or off for every caller at once.
 */
package us.renbenix.edit.sdk.core.utils;

import android.util.Log;

public class Logger {
    private static boolean enabled = true;

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag,
                    (formatMessage(LogLevel.DEBUG.name(),
                            message)));
        }
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag,
                    (formatMessage(LogLevel.ERROR.name(),
                            message)));
        }
    }

    public static void verbose(String tag, String message) {
        if (enabled) {
            Log.v(tag,
                    (formatMessage(LogLevel.FOOTPRINT.name(),
                            message)));
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag,
                    (formatMessage(LogLevel.INFO.name(), message)));
        }
    }

    /**
     * Example: level ERROR and message disk full give [ERROR]disk full, with no space after the
     * bracket.
     */
    private static String formatMessage(String level, String message) {
        return "[" + level + "]" + message;
    }
}
