/*
 * Reads three counters for a dating post from a JSONObject and exposes them through getters only.
 */
package com.obsatix.mobile.shandianyue.model;

import org.json.JSONObject;

import com.obsatix.mobile.shandianyue.util.JsonUtil;

public class DatingStats {
    private long expireTime = 0L;
    private int recommendNum = 0;
    private int applyNum = 0;

    public int getApplyNum() {
        return this.applyNum;
    }
    public long getExpireTime() {
        return this.expireTime;
    }
    public int getRecommendNum() { return this.recommendNum; }

    /**
     * expire_time arrives as a string and is parsed with Long.valueOf, which throws
     * NumberFormatException for non-numeric text; the two counts are then left unread.
     */
    public void readFromJson(JSONObject out) {
        this.expireTime = Long.valueOf(JsonUtil.getString(out, "expire_time")).longValue();
        this.recommendNum = JsonUtil.getInt(out, "recommend_num");
        this.applyNum = JsonUtil.getInt(out, "apply_num");
    }
}
