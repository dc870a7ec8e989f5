package com.obsatix.mobile.shandianyue.eventbus.event;

import com.obsatix.mobile.shandianyue.model.SearchFilter;

/**
 * A wish has changed. The sender lets a subscriber skip its own posts.
 */
public class WishUpdateEvent {
    private final Object sender;
    private final SearchFilter searchFilter;

    /**
     * Both values are held as given, so searchFilter is the sender's own object, not a copy.
     */
    public WishUpdateEvent(Object sender, SearchFilter searchFilter) {
        this.sender = sender;
        this.searchFilter = searchFilter;
    }

    public Object getSender() {
        return sender;
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }
}
