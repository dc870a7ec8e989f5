/*
 * Collects merchant search criteria and turns them into the query map that ApiClient signs and
 * sends. Most fields start at a sentinel default, and toParams leaves a field out while it still
 * holds that value, so the server applies its own default. platform, limit, page and format are
 * always sent. Callers set what they need through the setters, then call toParams once per
 * request; a new page only needs setPage and another toParams call.
 */
package com.obsatix.mobile.shandianyue.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 大众点评 商户搜索所需的查询参数
 */
public class SearchParams {

    /**
     * 纬度，默认值-1
     */
    private float latitude = -1;

    /**
     * 经度。默认值-1
     */
    private float longitude = -1;

    /**
     * 坐标偏移类型，默认是0
     */
    private int offsetType = 0;

    /**
     * 搜索半径，默认值1000
     */
    private int radius = 1000;

    /**
     * 城市名
     */
    private String city = null;

    //区域名
    private String region = null;

    /**
     * 分类名
     */
    private String category = null;

    /**
     * 关键字
     */
    private String keyword = null;

    /**
     * 结果的坐标系类型，默认为1
     */
    private int outOffsetType = 1;

    /**
     * 查询来源标识，默认为2
     */
    private int platform = 2;

    /**
     * 是否含有优惠券，-1为没有限制，默认为-1
     */
    private int hasCoupon = -1;

    /**
     * 是否含有团购，-1为没有限制，默认为-1
     */
    private int hasDeal = -1;

    /**
     *  是否支持在线预定，-1为无限制（默认）
     */
    private int hasOnlineReservation = -1;

    /**
     * 排序方式，默认为1
     */
    private int sort = 1;

    /**
     * 返回的最大门店数目，默认20个
     */
    private  int limit = 20;

    /**
     * 页码，默认为1
     */
    private int page = 1;

    /**
     * 返回数据格式，默认为json
     */
    private String format = "json";



    public void setLatitude(float latitude){
        this.latitude = latitude;
    }

    public float getLongitude(){
        return longitude;
    }

    public void setLongitude(float longitude){
        this.longitude = longitude;
    }

    public void setCity(String city){
        this.city = city;
    }

    public void setRegion(String region){
        this.region = region;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public void setPlatform(int platform){
        this.platform = platform;
    }

    public void setSort(int sort){
        this.sort = sort;
    }

    public void setPage(int page){
        this.page = page;
    }

    /**
     * 将查询参数使用Map封装
     * @return Map<String, String>
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<String, String>();

        if (latitude != -1) {
            // Floats go through string concatenation, so 31.2f becomes "31.2" and 121.0f becomes
            // "121.0".
            params.put("latitude", "" + latitude);
        }

        if (longitude != -1 ) {
            params.put("longitude", "" + longitude);
        }

        if (offsetType != 0) {
            params.put("offset_type", "" + offsetType);
        }

        if (radius != 1000) {
            params.put("radius", "" + radius);
        }

        // Null string criteria are omitted; an empty string still produces the key with an empty
        // value.
        if (city != null) {
            params.put("city", city);
        }

        if (region != null) {
            params.put("region", region);
        }

        if (category != null) {
            params.put("category", category);
        }

        if (keyword != null) {
            params.put("keyword", keyword);
        }

        if (outOffsetType != 1) {
            params.put("out_offset_type", "" + outOffsetType);
        }

        // Sent unconditionally, unlike the sentinel-checked fields, so the default 2 is always in
        // the request.
        params.put("platform", "" + platform);

        if (hasCoupon != -1) {
            params.put("has_coupon", "" + hasCoupon);
        }

        if (hasDeal != -1) {
            params.put("has_deal", "" + hasDeal);
        }

        if (hasOnlineReservation != -1) {
            params.put("has_online_reservation", "" + hasOnlineReservation);
        }

        if (sort != 1) {
            params.put("sort", "" + sort);
        }

        // limit, page and format are always included, so the map has at least four entries even
        // when nothing else is set.
        params.put("limit", "" + limit);

        params.put("page", "" + page);

        params.put("format", "" + format);

        return params;
    }
}
