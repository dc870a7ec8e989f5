package com.obsatix.mobile.shandianyue.eventbus.event;

import com.obsatix.mobile.shandianyue.model.UserInfo;

/**
 * A user's profile has changed. The sender lets a subscriber skip its own posts.
 */
public class UserInfoEvent {
    private final Object sender;
    private final UserInfo userInfo;

    /**
     * Both values are held as given, so userInfo is the sender's own object, not a copy.
     */
    public UserInfoEvent(Object sender, UserInfo userInfo) {
        this.sender = sender;
        this.userInfo = userInfo;
    }

    public Object getSender() {
        return sender;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
