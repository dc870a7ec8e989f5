/*
 * Serializable gift with an id, title, image URL and gold price, filled mainly by parseFromJson.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.obsatix.mobile.shandianyue.util.JsonUtil;

public class GiftItem implements Serializable {

    private int giftId = 0;
    private String imageUrl = null;
    private String title = null;
    private int gold = 0;

    public int getGiftId() { return giftId; }
    public void setGiftId(int id) { this.giftId = id; }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGold() {
       return gold;
    }

    public String getTitle() {
        return title;
    }

    /**
     * optInt gives 0 for a missing or non-numeric gift_id, so such input returns false. On false
     * only giftId has changed: for {"gift_id":0} the id becomes 0, while title, image and gold
     * keep their earlier values.
     */
    public boolean parseFromJson(JSONObject out) {

        this.giftId = out.optInt("gift_id");
        if (this.giftId <= 0) {
            return false;
        }
        this.title = JsonUtil.getString(out, "gift_title");
        this.imageUrl = JsonUtil.getString(out, "gift_img");
        this.gold = JsonUtil.getInt(out, "gift_gold");

        return true;
    }

}
