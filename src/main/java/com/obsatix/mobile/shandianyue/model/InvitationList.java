/*
 * Pages of Invitation entries with a count kept apart from the list size. Bulk merges raise count
 * to the larger of the two counts. Single-item operations match entries by the user id of their
 * extra UserInfo and change count by at most one.
 */
package com.obsatix.mobile.shandianyue.model;

import java.util.ArrayList;
import java.util.List;

public class InvitationList {

    private int count = 0;
    private List<Invitation> items = new ArrayList<Invitation>();

    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public List<Invitation> getItems() {
        return items;
    }
    public void setItems(List<Invitation> items) {
        this.items = items;
    }
    /**
     * count takes the maximum, not the sum: 10 merged with 3 stays 10 although three items are
     * added. index must lie between 0 and the size, or addAll throws IndexOutOfBoundsException.
     */
    public void insertAll(int index, InvitationList invitationList) {
        if (invitationList.getCount() > this.count) {
            this.count = invitationList.getCount();
        }
        this.items.addAll(index, invitationList.getItems());
    }
    public void appendAll(InvitationList invitationList) {
        if (invitationList.getCount() > this.count) {
            this.count = invitationList.getCount();
        }
        this.items.addAll(invitationList.getItems());
    }

    /**
     * A match is removed with count decremented, then the new entry is added with count
     * incremented, so a replace keeps count and ignores index. Example: with [uid 5, uid 7] and
     * count 2, inserting uid 7 at 0 puts it at position 1 and count stays 2.
     */
    public void insertOrReplace(int index, Invitation invitation) {
        int position = -1;
        if (this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).getExtra() != null && this.items.get(i).getExtra().getUserId() == invitation.getExtra().getUserId()) {
                    this.items.remove(i);
                    this.count--;
                    position = i;
                    break;
                }
            }
        }
        // No match leaves -1, so the item is treated as new and inserted at index instead.
        if (position >= 0) {
            // 替换已有Item
            this.items.add(position, invitation);
        } else {
            // 插入新Item
            this.items.add(index, invitation);
        }
        this.count++;
    }

    /**
     * Removes the first entry whose extra has the same user id and decrements count; returns false
     * with count unchanged when none matches. The argument's extra must be non-null.
     */
    public boolean removeItem(Invitation invitation) {
        boolean result = false;
        if (this.items.size() > 0) {
            for (Invitation item : this.items) {
                if (item.getExtra() != null && item.getExtra().getUserId() == invitation.getExtra().getUserId()) {
                    this.items.remove(item);
                    this.count--;
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Swaps the matching entry at its own position and leaves count unchanged; returns false when
     * nothing matches.
     */
    public boolean replaceInPlace(Invitation invitation) {
        boolean result = false;
        if (this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).getExtra() != null && this.items.get(i).getExtra().getUserId() == invitation.getExtra().getUserId()) {
                    this.items.remove(i);
                    this.items.add(i, invitation);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
