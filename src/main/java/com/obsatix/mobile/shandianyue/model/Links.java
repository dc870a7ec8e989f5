/*
 * Mutable set of five link-related strings (url, website, source, origin, region), each null until
 * set. It holds no logic, so callers must handle a null from any getter.
 */
package com.obsatix.mobile.shandianyue.model;

public class Links {

	private String url = null;
	private String website = null;
	private String source = null;
	private String origin = null;
	private String region = null;

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
