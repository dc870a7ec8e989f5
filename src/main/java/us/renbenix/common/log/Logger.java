package us.renbenix.common.log;

/**
 * Log calls of the log uploader, written through the edit SDK's logger under one tag.
 */
public class Logger {
    /**
     * Every method but the two-argument error logs under this tag.
     */
    private static final String TAG = "BigData";

    public static void debug(String message) {
        us.renbenix.edit.sdk.core.utils.Logger.debug(TAG, message);
    }

    public static void info(String message) {
        us.renbenix.edit.sdk.core.utils.Logger.info(TAG, message);
    }

    public static void error(String message) {
        us.renbenix.edit.sdk.core.utils.Logger.error(TAG, message);
    }

    /**
     * Logs under the caller's tag instead of "BigData".
     */
    public static void error(String tag, String message) {
        us.renbenix.edit.sdk.core.utils.Logger.error(tag, message);
    }
}
