/*
 * Serializable invitation with a title, an attached UserInfo and a numeric state that updateState
 * moves within fixed pairs. description, count, maxCount and ratio can be set but not read, and
 * type is never set here.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;

public class Invitation implements Serializable {

    private String title = null;
    private String description = null;
    private UserInfo extra = null;
    private int type = 0;
    private int maxCount;
    private float ratio;
    /**
     * State starts at 9, one side of the 9/0 pair.
     */
    private int state = 9;
    private int count = 0;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setCount(int count) { this.count = count; }
    public UserInfo getExtra() { return extra; }
    public void setExtra(UserInfo extra) { this.extra = extra; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    /**
     * Enabled moves 9 to 0 and 2 to 1; disabled moves 0 to 9 and 1 to 2. A call matching the
     * current side does nothing, e.g. state 0 with enabled stays 0, and other states never change.
     */
    public void updateState(boolean enabled) {
        switch (state) {
            case 9:
                if (enabled) { state = 0; } break;
            case 0:
                if (!enabled) { state = 9; } break;
            case 1:
                if (!enabled) { state = 2; } break;
            case 2:
                if (enabled) { state = 1; } break;
            default:
                break;
        }
    }

    public Invitation setMaxCount(int count) {
        this.maxCount = count;
        return this;
    }

    public Invitation setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }
}
