/*
 * Plain holder for one group-buy offer, filled by Business.parseJson from each element of a deals
 * array.
 */
package com.obsatix.mobile.shandianyue.api;

import java.io.Serializable;

/**
 * 团购信息
 */
public class Deal implements Serializable {

    /**
     * A fixed ID keeps earlier serialized Deal data readable under Java serialization while the
     * class fields stay compatible.
     */
    private static final long serialVersionUID = -146682946022422069L;

    /**
     * 团购ID
     */
    private String id;

    /**
     * 团购描述
     */
    private String description;

    /**
     * 团购URL
     */
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
