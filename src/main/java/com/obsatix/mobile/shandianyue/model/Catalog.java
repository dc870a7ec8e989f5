/*
 * Groups three lists for one catalog: gifts, tag ids and rating cards, each null until set.
 */
package com.obsatix.mobile.shandianyue.model;

import java.util.List;

public class Catalog {

    /**
     * These fields have package access, so classes in this package can read or assign them without
     * the setters.
     */
    List<GiftItem> gifts = null;
    List<Integer> tagIds = null;
    List<Rating> cards = null;

    public List<Integer> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    public List<GiftItem> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftItem> gifts) {
        this.gifts = gifts;
    }

    public List<Rating> getCards() { return cards; }

    public void setCards(List<Rating> cards) { this.cards = cards; }
}
