/*
 * Serializable model of one dating post, filled from a JSONObject by readFromJson or through
 * setters. Several values live inside other objects: the gift id in a lazily created GiftItem, the
 * apply count in applyCounter's user id, and the owner id in ownerCounter's user id. copyFrom
 * refreshes only the status-like fields from another copy and leaves content, location and people
 * in place.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import com.obsatix.mobile.shandianyue.util.JsonUtil;

public class DatingInfo implements Serializable {
    private int datingId;
    public int getDatingId() {
        return datingId;
    }
    public void setDatingId(int datingId) {
        this.datingId = datingId;
    }

    private String content = null;
    private long expireTime = 0L;
    private int ownerStatus;

    private long  updateTime = 0L;
    /**
     * Longitude and latitude start at -1.0 rather than 0 and keep that value until set or read
     * from JSON.
     */
    private float longitude = -1.0F;
    private float latitude = -1.0F;
    private long  timeStamps;

    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public float getLatitude() {
        return latitude;
    }
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }
    public float getLongitude() {
        return longitude;
    }
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
    public long getTimeStamps() {
        return timeStamps;
    }

    public String getContent() {
       return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public long getExpireTime() {
        return expireTime;
    }
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
    public int getOwnerStatus() {
        return ownerStatus;
    }
    public void setOwnerStatus(int ownerStatus) {
        this.ownerStatus = ownerStatus;
    }

    private GiftItem gift = null;

    /**
     * Reading the id creates an empty GiftItem if none exists, so getGift then returns that object
     * instead of null; a fresh gift reports id 0.
     */
    public int getGiftId() {
        if (this.gift == null) {
            this.gift = new GiftItem();
        }
        return this.gift.getGiftId();
    }
    public void setGiftId(int id) {
        if (this.gift == null) {
            this.gift = new GiftItem();
        }
        this.gift.setGiftId(id);
    }

    private List<String> photos;
    public List<String> getPhotos() {
        return photos;
    }
    /**
     * Defaults to 120 until setNeedTime or readFromJson replaces it.
     */
    private long needTime = 120L;
    public long getNeedTime() {
        return needTime;
    }
    public void setNeedTime(long needTime) {
        this.needTime = needTime;
    }
    private String cityCode;
    public String getCityCode() {
        return cityCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    private UserInfo applyCounter;  // 应约人信息
    /**
     * The count is stored as applyCounter's user id, so setApplyCounter or setPrimaryApplyCounter
     * replaces it. A null counter reads as 0.
     */
    public int getApplyCount() {
       return this.applyCounter != null ? this.applyCounter.getUserId():0;
    }
    /**
     * Creates an empty UserInfo on first use and writes the count into its user id; an existing
     * counter is changed in place.
     */
    public void setApplyCount(int count) {
        if (this.applyCounter == null) {
            this.applyCounter = new UserInfo();
        }
        this.applyCounter.setUserId(count);
    }

    private UserInfo ownerCounter;  // 约会发起人信息
    private DatingDetail detail;

    private String payTimeStamps;

    /**
     * Fields are assigned in order. If expire_time is not a decimal long, Long.valueOf throws
     * NumberFormatException after content, location, city and timestamps are set, and before
     * is_apply, apply_num and the owner id are read. dating_id uses optInt, which yields 0 when
     * the key is absent.
     */
    public void readFromJson(JSONObject out) {
        datingId = out.optInt("dating_id");
        content = JsonUtil.getString(out, "content");
        needTime = JsonUtil.getInt(out, "need_time");
        longitude = JsonUtil.getFloat(out, "longitude");
        latitude = JsonUtil.getFloat(out, "latitude");
        cityCode = JsonUtil.getString(out, "city_code");
        ownerStatus = JsonUtil.getInt(out, "dating_owner_status");
        timeStamps = JsonUtil.getLong(out , "time_stamps");
        payTimeStamps = JsonUtil.getString(out,"time_stamps_pay");
        expireTime = Long.valueOf(JsonUtil.getString(out, "expire_time")).longValue();
        this.isApply= JsonUtil.getInt(out, "is_apply");
        setUpdateTime(JsonUtil.getInt(out, "apply_num"));  // 复用字段
        // The owner counter is created once and reused, so later reads only overwrite its user id.
        if (this.ownerCounter == null) {
            this.ownerCounter = new UserInfo();
        }
        this.ownerCounter.setUserId(JsonUtil.getInt(out, "dating_user_id"));
    }

    public GiftItem getGift() {
        return this.gift;
    }
    public void setGift(GiftItem gift) {
        this.gift = gift;
    }

    /**
     * Both methods alias the apply counter field; there is no separate primary counter.
     */
    public UserInfo getPrimaryApplyCounter() {
        return getApplyCounter();
    }
    public void setPrimaryApplyCounter(UserInfo counter) {
        setApplyCounter(counter);
    }

    public UserInfo getApplyCounter() {
        return this.applyCounter;
    }
    public DatingInfo setApplyCounter(UserInfo counter) {
        this.applyCounter = counter;
        return this;
    }

    public UserInfo getOwnerCounter() {
        return this.ownerCounter;
    }

    public DatingDetail getDetail() {
        return this.detail;
    }
    public DatingInfo setDetail(DatingDetail detail) {
        this.detail = detail;
        return this;
    }
    private int isApply=0;
    public int getIsApply() {return this.isApply;}
    public void setIsApply(int isApply) {this.isApply = isApply;}

    /**
     * Copies only isApply, updateTime, expireTime and ownerStatus; the source must be non-null,
     * and the gift, counters and content stay as they were.
     */
    public void copyFrom(DatingInfo datingInfo) {
        this.isApply = datingInfo.getIsApply();
        this.updateTime = datingInfo.getUpdateTime();
        this.expireTime = datingInfo.getExpireTime();
        this.ownerStatus = datingInfo.getOwnerStatus();
    }

}
