package com.obsatix.mobile.shandianyue.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A growing page of users where total is the largest total seen so far and items is the merged
 * list.
 */
public class UserPage2 {

    private int total = 0;
    private List<Comment> items = new ArrayList<Comment>();

    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public List<Comment> getItems() {
        return items;
    }
    public void setItems(List<Comment> items) {
        this.items = items;
    }

    /**
     * Total only ever rises, so merging a smaller page never shrinks it. The items are spliced in
     * at startIndex, which must lie within 0 and the current size or addAll throws.
     */
    public void insertPage(int startIndex, UserPage2 page) {
        if (page.getTotal() > this.total) {
            this.total = page.getTotal();
        }
        this.items.addAll(startIndex, page.getItems());
    }
    /**
     * Same max rule for total. Items are added at the end in their given order.
     */
    public void appendPage(UserPage2 page) {
        if (page.getTotal() > this.total) {
            this.total = page.getTotal();
        }
        this.items.addAll(page.getItems());
    }
}
