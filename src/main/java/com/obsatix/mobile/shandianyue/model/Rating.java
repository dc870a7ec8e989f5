/*
 * Serializable rating with a float value and integer count, weight and position, set through
 * chained setters that each return this.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;

public class Rating implements Serializable {

    private float rating;
    private int count;
    private int weight;
    private int position;

    public float getRating() {
        return this.rating;
    }
    public Rating setRating(float rating) {
        this.rating = rating;
        return this;
    }
    public int getCount() {
        return this.count;
    }
    public Rating setCount(int count) {
        this.count = count;
        return this;
    }
    public int getWeight() {
        return this.weight;
    }
    public Rating setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    /**
     * position can be set but has no getter here, so the value is only stored.
     */
    public Rating setPosition(int position) {
        this.position = position;
        return this;
    }
}
