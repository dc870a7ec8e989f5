/*
 * Parses a single-merchant lookup response into a list of BusinessDetail wrappers. It keeps only
 * entries whose Business parse succeeded, and records the status whether or not it is "OK".
 * Callers run parseJson on the raw text, then read getStatus and getBusinesses; the latter is null
 * unless a non-empty businesses array was accepted.
 */
package com.obsatix.mobile.shandianyue.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 商户搜索返回结果
 */
public class SingleBusinessResult {

    private String status;

    private List<BusinessDetail> businesses = null;



    public String getStatus(){
        return status;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public List<BusinessDetail> getBusinesses(){
        return businesses;
    }


    public void parseJson(String data){
        try {

            JSONObject jsonObject = new JSONObject(data);

            // Logs the whole parsed response at info level on every call, before any check on its
            // contents.
            Log.i("sampledev", "SingleBusinessResult parseData result = " + jsonObject.toString());
            if((null != jsonObject) && (true == jsonObject.has("status")) && (false == jsonObject.isNull("status"))){
                String status = jsonObject.getString("status");
                setStatus(status);
                // Requires an "OK" status, an integer count above 0 and a non-null businesses key.
                // With count 0 the array is never read, even if it has entries. A count that
                // cannot be read as an int throws JSONException, which is caught below with the
                // status already stored.
                if(("OK".equalsIgnoreCase(status)) && (true == jsonObject.has("count")) && (false == jsonObject.isNull("count")) && (jsonObject.getInt("count") > 0)
                        && (true == jsonObject.has("businesses")) && (false == jsonObject.isNull("businesses"))){
                    JSONArray jsonArray = jsonObject.getJSONArray("businesses");
                    if((null != jsonArray) && (0 < jsonArray.length())){
                        businesses = new ArrayList<BusinessDetail>();
                        for(int i=0; i < jsonArray.length(); i++){
                            BusinessDetail businessDetail = new BusinessDetail();
                            // A detail is added only when its Business has a business_id and
                            // parsed fully. If every entry fails, businesses is an empty list
                            // rather than null.
                            if(businessDetail.parseJson(jsonArray.getJSONObject(i))) {
                                businesses.add(businessDetail);
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
