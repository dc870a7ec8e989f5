/*
 * Record whose public fields are read and written directly, without getters, setters or checks.
 */
package com.obsatix.mobile.shandianyue.model;

public class RecordInfo {

	public String title;
	public String content;
	public int status;
	public long timestamp;
	public String url=null;
	public int type=0;
	public int priority;
	public int level=0;
}
