/*
 * Request or response envelope whose setters for code, size, message, payload and timestamp return
 * this, so they can be chained. setFlags returns void and cannot join the chain.
 */
package com.obsatix.mobile.shandianyue.model;

public class Request {

	private int code = 0;
	private int size = 0;

	private int flags = 0;
	private String message = null;
	/**
	 * Untyped, so a reader must cast it back to the type the producer stored.
	 */
	private Object payload = null;
	private long timestamp = 0;

	
	public int getSize() {
		return size;
	}

	public Request setSize(int size) {// 设置 尺寸
		this.size = size;
		return this;
	}

	public Request setMessage(String message) {
		this.message = message;
		return this;
	}

	

	public Object getPayload() {
		return payload;
	}

	public Request setPayload(Object payload) {
		this.payload = payload;
		return this;
	}

	

	public Request setTimestamp(long time) {
		this.timestamp = time;
		return this;
	}

	

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public Request setCode(int code) {
		this.code = code;
		return this;
	}

	
}
