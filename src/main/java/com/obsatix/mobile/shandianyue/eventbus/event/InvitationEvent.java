package com.obsatix.mobile.shandianyue.eventbus.event;

import com.obsatix.mobile.shandianyue.model.Invitation;

/**
 * A follow (invitation) has changed. The sender lets a subscriber skip its own posts.
 */
public class InvitationEvent {
    private final Object sender;
    private final Invitation invitation;

    /**
     * Both values are held as given, so invitation is the sender's own object, not a copy.
     */
    public InvitationEvent(Object sender, Invitation invitation) {
        this.sender = sender;
        this.invitation = invitation;
    }

    public Object getSender() {
        return sender;
    }

    public Invitation getInvitation() {
        return invitation;
    }
}
