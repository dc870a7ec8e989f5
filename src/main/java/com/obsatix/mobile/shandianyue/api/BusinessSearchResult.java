/*
 * Turns a merchant search response into a list of Business records and keeps an accumulated list
 * across calls. parseJson only returns the newly parsed page and records the status and counts; it
 * does not add to the stored list. Callers pass the returned list to addBusinesses, which creates
 * the stored list on first use. clear resets the counts and empties that list between searches.
 */
package com.obsatix.mobile.shandianyue.api;

import com.obsatix.mobile.shandianyue.location.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大众点评 商户搜索返回结果
 */
public class BusinessSearchResult {

    /**
     * 响应状态编码，OK代表请求成功。
     */
    private String status;

    /**
     * 当前条件下满足的POI总数
     */
    private int totalCount;

    /**
     * 当前返回结果包含的POI个数
     */
    private int count;

    /**
     * 商户信息(参见Business数据结构) 列表
     */
    private List<Business> businesses = null;



    public void setStatus(String status){
        this.status = status;
    }

    /**
     * Empties the stored list but keeps the same list object, so references obtained from
     * getBusinesses stay valid and become empty. status is not reset.
     */
    public void clear(){
        totalCount = 0;
        count = 0;
        if(null != businesses){
            businesses.clear();
        }
    }

    /**
     * Inserts the new records starting at index begin, shifting later ones back; begin must be
     * between 0 and the current size, otherwise ArrayList throws IndexOutOfBoundsException.
     */
    public void addBusinesses(int begin, List<Business> businessList){
        if(null == this.businesses){
            this.businesses = new ArrayList<Business>();
        }
        this.businesses.addAll(begin, businessList);
    }

    public void addBusinesses(List<Business> businessList){
        if(null == this.businesses){
            this.businesses = new ArrayList<Business>();
        }
        this.businesses.addAll(businessList);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCount(int count){
        this.count = count;
    }


    public List<Business> getBusinesses(){
        return businesses;
    }


    /**
     * Returns null when the status is missing or not "OK", when businesses is absent or empty, or
     * when a JSONException occurs. Otherwise it returns a new list holding only the records whose
     * parse succeeded, which can be empty.
     */
    public List<Business> parseJson(String data){
        List<Business> businessList = null;
        try {

            JSONObject jsonObject = new JSONObject(data);
            if( (null != jsonObject) && (true == jsonObject.has("status")) && (false == jsonObject.isNull("status"))){
                String status = jsonObject.getString("status");
                setStatus(status);
                if(("OK".equalsIgnoreCase(status)) ){
                    // total_count and count are read as text and converted with Integer.valueOf. A
                    // missing key throws JSONException and the method returns null, even though
                    // status was already stored.
                    setTotalCount(Integer.valueOf(jsonObject.getString("total_count")));
                    setCount(Integer.valueOf(jsonObject.getString("count")));

                    if( (null != jsonObject) && (true == jsonObject.has("businesses")) && (false == jsonObject.isNull("businesses"))) {
                        JSONArray businessesJsonArray = jsonObject.getJSONArray("businesses");
                        if((null != businessesJsonArray) && (0 < businessesJsonArray.length())) {
                            businessList = new ArrayList<Business>();
                            for (int i = 0; i < businessesJsonArray.length(); i++) {
                                // A LocationInfo, so that a business picked as a dating's
                                // place is handed back as one.
                                Business business = new LocationInfo();
                                // Entries without a usable business_id, or that failed partway,
                                // return false and are left out. A page of 20 entries with two bad
                                // ones therefore yields 18.
                                if(business.parseJson(businessesJsonArray.getJSONObject(i))) {
                                    businessList.add(business);
                                }
                            }

                        }
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return businessList;
    }
}
