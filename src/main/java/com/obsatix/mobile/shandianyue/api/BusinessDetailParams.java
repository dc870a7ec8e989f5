/*
 * Builds the query map for a single-merchant lookup; platform and format always have values, the
 * merchant ID is set by the caller.
 */
package com.obsatix.mobile.shandianyue.api;

import java.util.HashMap;
import java.util.Map;

public class BusinessDetailParams {

    /**
     * 商户ID
     */
    private int businessId;

    /**
     * 查询来源标识，默认为2
     */
    private int platform = 2;

    /**
     * 返回数据的格式，默认为json
     */
    private String format = "json";


    public void setBusinessId(int businessId){
        this.businessId = businessId;
    }

    /**
     * 将查询参数使用Map封装
     * @return Map<String, String>
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<String, String>();

        // A business ID of 0 or below is left out of the map, so the request then goes out without
        // business_id. platform and format are always included.
        if (businessId > 0) {
            params.put("business_id", "" + businessId);
        }

        params.put("platform", "" + platform);

        params.put("format", format);

        return params;
    }
}
