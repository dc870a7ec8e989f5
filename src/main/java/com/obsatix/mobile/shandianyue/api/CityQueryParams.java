/*
 * Builds the query map for a city lookup from an optional city name and a fixed format.
 */
package com.obsatix.mobile.shandianyue.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 大众点评 城市查询所需的查询参数
 */
public class CityQueryParams {

    /**
     * 城市名
     */
    private String city;

    /**
     * 返回数据格式，默认为json
     */
    private String format = "json";


    public void setCity(String city){
        this.city = city;
    }


    /**
     * 将查询参数使用Map封装
     * @return Map<String, String>
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<String, String>();

        // A null city is left out, giving a map with only format; an empty string is still sent as
        // city=.
        if (city != null) {
            params.put("city", city);
        }

        params.put("format", "" + format);

        return params;
    }
}
