/*
 * Serializable state that pairs a UserInfo with an index, mode, title, subtitle, count, label and
 * key. index starts at -1, and title, subtitle and index can be set but not read back through this
 * class.
 */
package com.obsatix.mobile.shandianyue.model;

import android.content.Context;

import java.io.Serializable;

public class Session implements Serializable {

	private int index = -1;
	private int mode = 0;
	private String title = null;
	private String subtitle = null;
	private int count = 0;
	private String label = null;
	private String key = null;

	private UserInfo user = null;

	/**
	 * Builds the user with UserInfo's Context constructor, so its city starts from the
	 * default-city resource. The context itself is not stored.
	 */
	public Session(Context context) {
		user = new UserInfo(context);
	}

	public UserInfo getUser() {
		return user;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

}
