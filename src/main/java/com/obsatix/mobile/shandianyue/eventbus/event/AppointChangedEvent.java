package com.obsatix.mobile.shandianyue.eventbus.event;

import com.obsatix.mobile.shandianyue.model.DatingInfo;

/**
 * A dating has changed (paid, applied, confirmed). The sender lets a subscriber skip its own posts.
 */
public class AppointChangedEvent {
    private final Object sender;
    private final DatingInfo datingInfo;

    /**
     * Both values are held as given, so datingInfo is the sender's own object, not a copy.
     */
    public AppointChangedEvent(Object sender, DatingInfo datingInfo) {
        this.sender = sender;
        this.datingInfo = datingInfo;
    }

    public Object getSender() {
        return sender;
    }

    public DatingInfo getDatingInfo() {
        return datingInfo;
    }
}
