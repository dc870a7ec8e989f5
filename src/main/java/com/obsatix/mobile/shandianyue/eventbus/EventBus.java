package com.obsatix.mobile.shandianyue.eventbus;

/**
 * The app's one event bus: subscribers receive posted events in their onEventMainThread(Event)
 * methods, on the main thread.
 */
public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
