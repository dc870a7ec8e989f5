/*
 * Serializable record filled through chained setters, each returning this so many fields can be
 * set in one expression. It holds user references for banner and cover, age and height bounds,
 * scores and an Options object. It is read back through getName, getBanner, getRank, getMinAge and
 * getOptions.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;

public class DatingDetail implements Serializable {

    /**
     * Only name, banner, rank and minAge can be read back. The other fields are write-only here.
     */
    private String name;
    public String getName() {
        return name;
    }
    /**
     * Returning this allows chains like new DatingDetail().setName(n).setRank(2); every setter
     * below follows the same pattern.
     */
    public DatingDetail setName(String name) {
        this.name = name;
        return this;
    }

    private int minAge;
    /**
     * This is the only writer of the value that getMinAge returns.
     */
    public DatingDetail setMinAge(int minAge) {
        this.minAge = minAge;
        return this;
    }

    private int maxAge;
    public DatingDetail setMaxAge(int maxAge) {
        this.maxAge = maxAge;
        return this;
    }

    private String city;
    public DatingDetail setCity(String city) {
        this.city = city;
        return this;
    }
    /**
     * banner and cover are separate references; setting one leaves the other unchanged.
     */
    private UserInfo banner;
    public DatingDetail setBanner(UserInfo banner) {
        this.banner = banner;
        return this;
    }
    public UserInfo getBanner() {
        return this.banner;
    }

    private UserInfo cover;
    public DatingDetail setCover(UserInfo cover) {
        this.cover = cover;
        return this;
    }

    private float weight;
    public DatingDetail setWeight(float weight) {
        this.weight = weight;
        return this;
    }

    private long createTime;
    public DatingDetail setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    private int minHeight;
    public DatingDetail setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }
    private int maxHeight;
    public DatingDetail setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }
    private String remark;
    public DatingDetail setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    private int score;
    public DatingDetail setScore(int score) {
        this.score = score;
        return this;
    }
    private int level;
    public DatingDetail setLevel(int level) {
        this.level = level;
        return this;
    }
    private int rank;
    public DatingDetail setRank(int rank) {
        this.rank = rank;
        return this;
    }
    public int getRank() {return this.rank;}

    /** The order's state (OrderParser keeps order_status in minAge). */
    public int getMinAge() {return this.minAge;}

    /** The order's dating: its place, amount, time and length (ShopParser.parseAddress). */
    private Options options;
    /**
     * Returns null until setOptions is called; no default Options is created here.
     */
    public Options getOptions() {return this.options;}
    public DatingDetail setOptions(Options options) {
        this.options = options;
        return this;
    }
}
