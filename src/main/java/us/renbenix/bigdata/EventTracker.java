package us.renbenix.bigdata;

import android.content.Context;

/**
 * BigData's event call under a second name.
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        // The same as BigData.onEvent.
        BigData.onEvent(context, eventId);
    }
}
