// Stand-in for the Umeng analytics client (not served by any registry). It keeps the page
// sessions locally: each onResume/onPause pair of a context adds one visit and its duration.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final String PREFS = "umeng_analytics_stub";
    private static final Map<String, Long> resumedAt = new HashMap<String, Long>();
    private static boolean debugMode = false;
    private static boolean activityDurationTrack = true;

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    public static synchronized void onResume(Context context) {
        resumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    /**
     * The visit only goes to this app's preferences, never to Umeng's servers as the real agent
     * reports it. With duration tracking off, the whole visit is dropped, whereas the real agent
     * still counts the session.
     */
    public static synchronized void onPause(Context context) {
        String page = context.getClass().getName();
        Long start = resumedAt.remove(page);
        if (start == null || !activityDurationTrack) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - start;
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(page + ".visits", prefs.getInt(page + ".visits", 0) + 1)
                .putLong(page + ".millis", prefs.getLong(page + ".millis", 0) + duration)
                .apply();
        if (debugMode) {
            Log.d(TAG, page + " visited for " + duration + " ms");
        }
    }
}
