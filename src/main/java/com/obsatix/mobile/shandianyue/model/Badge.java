/*
 * Serializable pair of an integer level and a text description, both readable and settable; level
 * starts at 0 and text at null.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;

public class Badge implements Serializable {

    private int level;  // 等级信息
    private String text = null;  // 描述信息

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
}
