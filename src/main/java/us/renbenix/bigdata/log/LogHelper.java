/*
 * Static entry point that lazily sets up the LogManager singleton in single-queue mode and
 * enqueues event lines of the form "uid:<id> event_id:<id>" with no key prefix.
 */
package us.renbenix.bigdata.log;

import android.content.Context;

public class LogHelper {
    private static LogManager manager;
    private static String uid = "";

    private static String buildMessage(String eventId) {
        StringBuilder sb = new StringBuilder();
        sb.append("uid").append(":").append(uid).append(" ");
        sb.append("event_id").append(":").append(eventId);
        return sb.toString();
    }

    public static void init(Context context) {
        if (context != null) {
            manager = LogManager.getInstance();
            manager.initSingleQueue(context);
            uid = manager.getUserId();
            manager.start();
        }
    }

    public static void log(Context context, String eventId) {
        if (manager == null) {
            init(context);
        }
        // Re-reads the user id on each call, so a later setUserId on the manager shows up in later
        // messages.
        uid = manager.getUserId();
        String message = buildMessage(eventId);
        manager.writeLog(null, message);
    }
}
