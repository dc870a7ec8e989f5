/*
 * Parses the city query response: it records the status and, on "OK", builds one City per element
 * of the cities array, each City in turn parsing its districts. Callers run parseJson on the raw
 * text, then check getStatus before using getCities.
 */
package com.obsatix.mobile.shandianyue.api;

import com.obsatix.mobile.shandianyue.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大众点评 城市查询返回结果
 */
public class CitiesResult {

    /**
     * 请求状态标识
     */
    private String status;

    /**
     * 城市列表
     */
    private List<City> cities = null;



    public String getStatus(){
        return status;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public List<City> getCities(){
        return cities;
    }


    /**
     * Same flow as the category result. The status is stored whenever present, and cities is only
     * set from a non-empty array under an "OK" status, so it stays null otherwise. A JSONException
     * is logged and swallowed; cities parsed before it remain in the list.
     */
    public void parseJson(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            if( (null != jsonObject) && (true == jsonObject.has("status")) && (false == jsonObject.isNull("status"))){
                String status = jsonObject.getString("status");
                setStatus(status);
                if( ("OK".equalsIgnoreCase(status)) && (true == jsonObject.has("cities")) && (false == jsonObject.isNull("cities"))){
                    JSONArray citiesJsonArray = jsonObject.getJSONArray("cities");
                    if((null != citiesJsonArray) && (0 < citiesJsonArray.length())) {
                        cities = new ArrayList<City>();
                        for (int i = 0; i < citiesJsonArray.length(); i++) {
                            City city = new City();
                            // Each City is added even if its own parse found no city_name, so
                            // entries with a null name and null districts are possible.
                            city.parseJson(citiesJsonArray.getJSONObject(i));
                            cities.add(city);
                        }
                    }
                }
            }

        }catch (JSONException e) {
            Logger.logError("RegionsMetadataResult parseJson error");
            e.printStackTrace();
        }
    }

}
