/*
 * Parses one city entry into its name and a list of District objects, each parsing its own
 * neighborhoods; CitiesResult creates one per city element.
 */
package com.obsatix.mobile.shandianyue.api;

import com.obsatix.mobile.shandianyue.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市信息
 *
 */
public class City {

    /**
     * 城市名称
     */
    private String name = null;

    /**
     * 区域信息列表
     */
    private List<District> districts = null;


    public List<District> getDistricts(){
        return districts;
    }

    /**
     * Nothing is assigned without a non-null city_name. districts is allocated only for a
     * non-empty array and otherwise stays null, which getDistricts passes straight to callers. A
     * non-object element throws JSONException, keeping the districts added before it.
     */
    public void parseJson(JSONObject jsonObject){
        try{

            if (null != jsonObject && (true == jsonObject.has("city_name")) && (false == jsonObject.isNull("city_name"))) {
                this.name = jsonObject.getString("city_name");
                if ((true == jsonObject.has("districts")) && (false == jsonObject.isNull("districts"))) {
                    JSONArray districtsJsonArray = jsonObject.getJSONArray("districts");
                    if ((null != districtsJsonArray) && (0 < districtsJsonArray.length())) {
                        districts = new ArrayList<District>();
                        for(int i = 0; i < districtsJsonArray.length(); i++){
                            District district = new District();
                            district.parseJson(districtsJsonArray.getJSONObject(i));
                            districts.add(district);
                        }
                    }
                }
            }
        }catch (JSONException e) {
            Logger.logError("RegionsMetadataResponce parseJson error");
            e.printStackTrace();
        }

    }
}
