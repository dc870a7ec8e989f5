/*
 * Serializable cart holding a total, a count and a list of ListedItem entries; the list starts
 * null and is created only when another cart is merged in.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cart implements Serializable {

    private double total = 0.0;
    private int count;
    private List<ListedItem> items = null;

    public double getTotal() {
        return total;
    }
    public void setTotal(double total) {
        this.total = total;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public List<ListedItem> getItems() {
        return items;
    }
    public void setItems(List<ListedItem> items) {
        this.items = items;
    }

    /**
     * The total is replaced, never summed, and only when the incoming total is nonzero: 10.0
     * merged with 0.0 stays 10.0, merged with 25.5 becomes 25.5. Items are appended, count is left
     * as it was, and the other cart's items must be non-null.
     */
    public void mergeFrom(Cart cart) {
        if (cart.getTotal() != 0.0) {
            this.total = cart.getTotal();
        }
        if (this.items == null) {
            this.items = new ArrayList<ListedItem>();
        }
        this.items.addAll(cart.getItems());
    }

    /**
     * Empties the existing list in place; a null list stays null.
     */
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
    }
}
