/*
 * Plain bean for one profile row: title, subtitle, icon URL, value, link and an integer type.
 * Every field has a getter and a setter with no checks; strings start null and type starts at 0.
 */
package com.obsatix.mobile.shandianyue.model;

public class ProfileItem {

    private String title = null;
    private String subtitle = null;
    private String iconUrl = null;
    private String value = null;
    private int type = 0;
    private String link = null;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public String getIconUrl() {
        return iconUrl;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public String getLink() {
        return link;
    }
}
