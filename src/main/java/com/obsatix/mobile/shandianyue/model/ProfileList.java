/*
 * Holds a list of ProfileItem and a count that is set separately; items starts null and count 0,
 * and neither updates the other.
 */
package com.obsatix.mobile.shandianyue.model;

import java.util.List;

public class ProfileList {

    private int count = 0;
    private List<ProfileItem> items =null;

    public List<ProfileItem> getItems() {
        return items;
    }
    public void setItems(List<ProfileItem> items) {
        this.items = items;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
}
