/*
 * One page of ListedItem entries plus a count kept apart from the list size; the list starts
 * empty.
 */
package com.obsatix.mobile.shandianyue.model;

import java.util.ArrayList;
import java.util.List;

public class ListedItemPage {

    private int count = 0;
    private List<ListedItem> items = new ArrayList<ListedItem>();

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
     * Merges keep the larger count rather than adding: count 20 merged with a page of count 20
     * stays 20, while its items are still added. index must be between 0 and the size.
     */
    public void insertAll(int index, ListedItemPage listedItemPage) {
        if (listedItemPage.getCount() > this.count) {
            this.count = listedItemPage.getCount();
        }
        this.items.addAll(index, listedItemPage.getItems());
    }
    public void appendAll(ListedItemPage listedItemPage) {
        if (listedItemPage.getCount() > this.count) {
            this.count = listedItemPage.getCount();
        }
        this.items.addAll(listedItemPage.getItems());
    }
}
