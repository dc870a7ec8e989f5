/*
 * One notice item as held in ItemPage lists. Text, sequence and duration setters return this so a
 * notice can be built in one chained expression. Flags, priority (default 9) and user use void
 * setters.
 */
package com.obsatix.mobile.shandianyue.model;

public class Notice {

	private int sequence;
	private long duration;
	private String text;

	private int flags = 0;
	private int priority = 9;
	private UserInfo user = null;

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Notice setSequence(int sequence) {
		this.sequence = sequence;
		return this;
	}

	public long getDuration() {
		return duration;
	}

	public Notice setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public Notice setText(String text) {
		this.text = text;
		return this;
	}
}
