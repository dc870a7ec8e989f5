/*
 * Serializable set of search criteria: age, price and value ranges, location parts, tags, keyword,
 * gender, paging values and timestamps. It is filled through setters and copied wholesale with
 * copyFrom or merge. Setters from setKeyword on return this for chaining, while the older ones
 * return void. Several fields start at non-zero values (level 1, step 1, sortOrder and both range
 * ends -1, timeout 120), so a new filter does not read as all zeros.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;
import java.util.List;

public class SearchFilter implements Serializable {

	/**
	 * No check keeps minAge at or below maxAge, or minPrice at or below maxPrice; the setters
	 * store any value.
	 */
	private int minAge;
	private int maxAge;
	private String city = null;
	private int distance;
	private String province = null;
	private List<String> tags;
	/**
	 * Starts as a fixed Chinese country name rather than null, so a new filter already carries a
	 * country.
	 */
	private String country = "中国";
	private String district = null;
	private String street = null;
	private String landmark = null;
	/**
	 * Starts at -1, as do rangeStart and rangeEnd, where most other numeric fields start at 0;
	 * copyFrom carries these values over unchanged.
	 */
	private int sortOrder = -1;
	private String label = null;
	private String remark = null;
	private int level = 1;
	private float rangeStart = -1;
	private float rangeEnd = -1;
	private float minPrice;
	private float maxPrice;
	/**
	 * Has no setter, so copyFrom is the only shown method that changes it from null.
	 */
	private String nickname;
	private String address;
	private long updatedAt = 0;
	private long lastLogin = 0;
	private long expiresAt = 0;
	private int rank = 0;
	private int gender = 0;
	private String keyword;
	private String area = null;
	private int page;
	private boolean enabled;
	private int step = 1;
	/**
	 * Because the class is Serializable, Java serialization of a filter whose filter or pageInfo
	 * is non-null needs GiftItem or Badge to be Serializable too.
	 */
	private GiftItem filter;
	private long createTime;


	/**
	 * Starts at 120 and is overwritten by copyFrom with the source's value; the shown code gives
	 * no unit.
	 */
	private long timeout = 120L;
	private Badge pageInfo = null;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getMinAge() {
		return this.minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return this.maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public int getDistance() {
		return this.distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getProvince() {
		return this.province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getCountry() {
		return this.country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDistrict() {
		return this.district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return this.street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getLandmark() {
		return this.landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public int getSortOrder() {
		return this.sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getLevel() {
		return this.level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getRangeStart() {
		return this.rangeStart;
	}

	public void setRangeStart(float rangeStart) {
		this.rangeStart = rangeStart;
	}

	public float getRangeEnd() {
		return this.rangeEnd;
	}

	public void setRangeEnd(float rangeEnd) {
		this.rangeEnd = rangeEnd;
	}

	public float getMinPrice() {
		return this.minPrice;
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public float getMaxPrice() {
		return this.maxPrice;
	}

	public void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getUpdatedAt() {
		return this.updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public long getLastLogin() {
		return this.lastLogin;
	}

	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}

	public long getExpiresAt() {
		return this.expiresAt;
	}

	public void setExpiresAt(long expiresAt) {
		this.expiresAt = expiresAt;
	}

	public int getGender() {
		return this.gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Badge getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(Badge pageInfo) {
		this.pageInfo = pageInfo;
	}

	public String getKeyword() {
		return keyword;
	}

	public SearchFilter setKeyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public GiftItem getFilter() {
		return filter;
	}

	public SearchFilter setFilter(GiftItem filter) {
		this.filter = filter;
		return this;
	}

	/**
	 * Not a selective merge: it delegates to copyFrom, so every copied field is overwritten, nulls
	 * and zeros included.
	 */
	public void merge(SearchFilter filter) {
		copyFrom(filter);
	}

	/**
	 * Overwrites this filter field by field from the source, and a null source throws
	 * NullPointerException at the first getter. tags and filter are assigned by reference, so both
	 * filters then share the same List and GiftItem, and a change made through one shows in the
	 * other. pageInfo is the only field not copied and keeps its current value. The last five
	 * values go through setters, which assign just as the direct lines do.
	 */
	public void copyFrom(SearchFilter filter) {
		this.minAge = filter.getMinAge();
		this.maxAge = filter.getMaxAge();
		this.city = filter.getCity();
		this.distance = filter.getDistance();
		this.province = filter.getProvince();
		this.tags = filter.getTags();
		this.country = filter.getCountry();
		this.district = filter.getDistrict();
		this.street = filter.getStreet();
		this.landmark = filter.getLandmark();
		this.sortOrder = filter.getSortOrder();
		this.label = filter.getLabel();
		this.remark = filter.getRemark();
		this.level = filter.getLevel();
		this.rangeStart = filter.getRangeStart();
		this.rangeEnd = filter.getRangeEnd();
		this.nickname = filter.getNickname();
		this.address = filter.getAddress();
		this.minPrice = filter.getMinPrice();
		this.maxPrice = filter.getMaxPrice();
		this.updatedAt = filter.getUpdatedAt();
		this.lastLogin = filter.getLastLogin();
		this.expiresAt = filter.getExpiresAt();
		this.rank = filter.getRank();
		this.gender = filter.getGender();
		this.keyword = filter.getKeyword();
		this.area = filter.getArea();
		this.filter = filter.getFilter();
		setStep(filter.getStep());
		setPage(filter.getPage());
		setEnabled(filter.isEnabled());
		setCreateTime(filter.getCreateTime());
		setTimeout(filter.getTimeout());
	}

	public long getTimeout() {
		return timeout;
	}

	public SearchFilter setTimeout(long timeout) {
		this.timeout = timeout;
		return this;
	}

	public int getPage() {
		return page;
	}

	public SearchFilter setPage(int page) {
		this.page = page;
		return this;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public SearchFilter setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public int getStep() {
		return step;
	}

	public SearchFilter setStep(int step) {
		this.step = step;
		return this;
	}

	public long getCreateTime() {
		return createTime;
	}

	public SearchFilter setCreateTime(long createTime) {
		this.createTime = createTime;
		return this;
	}
}
