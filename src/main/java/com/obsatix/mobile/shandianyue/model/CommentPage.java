package com.obsatix.mobile.shandianyue.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A growing page of comments where total is the largest total seen so far and comments is the
 * merged list.
 */
public class CommentPage {

    private int total = 0;
    /**
     * It is null only if setComments is given null. Both merges add to this list in place.
     */
    private List<Comment> comments = new ArrayList<Comment>();

    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public List<Comment> getComments() {
        return comments;
    }
    /**
     * Replaces the list outright and leaves total as it is.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Total only ever rises, so merging a smaller page never shrinks it. The comments are spliced
     * in at startIndex, which must lie within 0 and the current size or addAll throws.
     */
    public void insertPage(int startIndex, CommentPage page) {
        if (page.getTotal() > this.total) {
            this.total = page.getTotal();
        }
        // A page whose comments are null makes both merges throw.
        this.comments.addAll(startIndex, page.getComments());
    }
    /**
     * Same max rule for total. Comments are added at the end in their given order.
     */
    public void appendPage(CommentPage page) {
        if (page.getTotal() > this.total) {
            this.total = page.getTotal();
        }
        this.comments.addAll(page.getComments());
    }
}
