/*
 * Parses one district entry into its name and a list of neighborhood names; City creates one per
 * element of its districts array.
 */
package com.obsatix.mobile.shandianyue.api;

import com.obsatix.mobile.shandianyue.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域信息
 */
public class District {

    /**
     * 区域名称
     */
    private String name = null;

    /**
     * 街道列表
     */
    private List<String> neighborhoods = null;


    public String getName(){
        return name;
    }

    public List<String> getNeighborhoods(){
        return neighborhoods;
    }

    /**
     * Nothing is assigned without a non-null district_name. neighborhoods is allocated only for a
     * non-empty array, so getNeighborhoods returns null when the key is missing, null or empty. A
     * JSONException is logged and swallowed, keeping names added before it.
     */
    public void parseJson(JSONObject jsonObject){
        try {
            if (null != jsonObject && (true == jsonObject.has("district_name")) && (false == jsonObject.isNull("district_name"))) {
                this.name = jsonObject.getString("district_name");
                if ((true == jsonObject.has("neighborhoods")) && (false == jsonObject.isNull("neighborhoods"))) {
                    JSONArray subcategoriesJsonArray = jsonObject.getJSONArray("neighborhoods");
                    if ((null != subcategoriesJsonArray) && (0 < subcategoriesJsonArray.length())) {
                        neighborhoods = new ArrayList<String>();
                        for(int i = 0; i < subcategoriesJsonArray.length(); i++){
                            String neighborhoodName = subcategoriesJsonArray.getString(i);
                            // Empty strings are skipped, so ["", "五角场"] yields just one name.
                            if ((null != neighborhoodName) && (false == TextUtils.isEmpty(neighborhoodName))) {
                                neighborhoods.add(neighborhoodName);
                            }
                        }
                    }
                }
            }
        }catch (JSONException e) {
            Logger.logError("RegionsMetadata parseJson error");
            e.printStackTrace();
        }

    }
}
