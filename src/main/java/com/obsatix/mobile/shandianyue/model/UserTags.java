/*
 * Holds three string lists for photos, hobbies and tags; each starts empty, so the getters return
 * a usable list until a setter replaces it.
 */
package com.obsatix.mobile.shandianyue.model;

import java.util.ArrayList;
import java.util.List;

public class UserTags {
    /**
     * Package access lets classes in this package read or assign these lists without the setters.
     */
    List<String> photos = new ArrayList<String>();
    List<String> hobbies = new ArrayList<String>();
    List<String> tags = new ArrayList<String>();

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getHobbies() {
        return hobbies;
    }

    public void setHobbies(List<String> hobbies) {
        this.hobbies = hobbies;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
