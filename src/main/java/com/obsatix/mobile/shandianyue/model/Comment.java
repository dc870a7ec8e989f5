package com.obsatix.mobile.shandianyue.model;

/**
 * Plain user record whose numeric fields start at sentinels: -1 for unset time, age and rank, 9
 * for status, 0 for gender. Callers comparing against these defaults must keep them in step with
 * the initialisers.
 */
public class Comment {

    private long timeMillis = -1L;
    private String nickname = null;
    private String avatarUrl = null;
    private int age = -1;
    private String location = null;
    /**
     * Status starts at 9 rather than 0, so an unset record is told apart from one explicitly set
     * to 0.
     */
    private int status = 9;
    private int gender = 0;
    private String remark = null;
    private String phone = null;
    private String signature = null;
    private int rank = -1;

    public long getTimeMillis() {
        return timeMillis;
    }
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    public int getAge() {
        return age;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setStatus(int status) { this.status = status; }
    public void setGender(int gender) { this.gender = gender; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public int getRank() { return rank;}
    public void setRank(int rank) { this.rank = rank; }
}
