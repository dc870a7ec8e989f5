package com.obsatix.mobile.shandianyue.model;

/**
 * A comment on a wish, with its writer's profile; the numeric fields start at sentinels: -1 for
 * unset id, user id and wish id, 9 for age, 0 for sex. Callers comparing against these defaults
 * must keep them in step with the initialisers.
 */
public class Comment {

    private long id = -1L;
    /**
     * Text fields start null, so readers must allow for unset content, time, nick name and avatar.
     */
    private String content = null;
    private String time = null;
    private int userId = -1;
    private String nickName = null;
    /**
     * Age starts at 9 rather than 0, so an unset record is told apart from one explicitly set
     * to 0.
     */
    private int age = 9;
    private int sex = 0;
    private String constellation = null;
    private String externalId = null;
    private String avatar = null;
    private int wishId = -1;

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public int getUserId() {
        return userId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    /**
     * These four fields can be set, but this class has no getters for them.
     */
    public void setAge(int age) { this.age = age; }
    public void setSex(int sex) { this.sex = sex; }
    public void setConstellation(String constellation) { this.constellation = constellation; }
    public void setExternalId(String externalId) { this.externalId = externalId; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getWishId() { return wishId; }
    public void setWishId(int wishId) { this.wishId = wishId; }
}
