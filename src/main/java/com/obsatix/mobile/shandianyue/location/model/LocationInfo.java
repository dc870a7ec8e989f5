package com.obsatix.mobile.shandianyue.location.model;

import com.obsatix.mobile.shandianyue.api.Business;

/**
 * The meeting place chosen for a dating: a business of the business search.
 */
public class LocationInfo extends Business {
    /**
     * The address with its city in front, or null without an address.
     */
    public String getFullAddress() {
        if (getAddress() == null) {
            return null;
        }
        // The city is prepended with no separator. For example, city "A" and address "B road" give
        // "AB road".
        return getCity() == null ? getAddress() : getCity() + getAddress();
    }
}
