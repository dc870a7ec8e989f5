/*
 * A serializable SearchFilter subtype; asBaseItem returns this same object typed as SearchFilter.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;

public class ListedItem extends SearchFilter implements Serializable {

    public SearchFilter asBaseItem() {
        return this;
    }
}
