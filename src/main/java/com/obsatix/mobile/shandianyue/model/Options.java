/*
 * Options set through chainable setters: each setter returns this, so a call site can write new
 * Options().setMode(1).setTimeout(500).setRetries(3). Only mode, timeout, retries and ratio have
 * getters in this class; the other six fields can be set but not read back here.
 */
package com.obsatix.mobile.shandianyue.model;

public class Options {

	/**
	 * No field has an initializer, so an unset number reads as 0 and an unset string as null.
	 */
	private int mode;
	private long timeout;
	private int retries;
	private float scale;
	private String label;
	private String hint;

	private float ratio;
	private int count;
	private String tag;
	private String footer;

	public Options setMode(int aMode) {
		this.mode = aMode;
		return this;
	}

	public int getMode() {
		return mode;
	}

	public long getTimeout() {
		return timeout;
	}

	public Options setTimeout(long timeout) {
		this.timeout = timeout;
		return this;
	}

	public int getRetries() {
		return retries;
	}

	public Options setRetries(int retries) {
		this.retries = retries;
		return this;
	}

	public Options setScale(float scale) {
		this.scale = scale;
		return this;
	}

	public Options setLabel(String aLabel) {
		this.label = aLabel;
		return this;
	}

	public Options setHint(String hint) {
		this.hint = hint;
		return this;
	}

	public float getRatio() {
		return ratio;
	}

	public Options setRatio(float ratio) {
		this.ratio = ratio;
		return this;
	}

	public Options setCount(int count) {
		this.count = count;
		return this;
	}

	public Options setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public Options setFooter(String footer) {
		this.footer = footer;
		return this;
	}
}
