/*
 * Parses the full category directory response: it records the status and, when the status is "OK",
 * builds one CategoriesMetadataResponse per top-level category. Callers run parseJson with the raw
 * response text, then read getStatus and getCategories. getCategories returns null unless a
 * non-empty list was parsed.
 */
package com.obsatix.mobile.shandianyue.api;

import com.obsatix.mobile.shandianyue.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大众点评 商户品类总目录
 */
public class CategoriesResult {

    /**
     * 请求状态标识
     */
    private String status;

    /**
     * 二级品类信息列表
     */
    private List<CategoriesMetadataResponse> categories = null;



    public String getStatus(){
        return status;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public List<CategoriesMetadataResponse> getCategories(){
        return categories;
    }


    /**
     * Invalid JSON text makes the JSONObject constructor throw, and the exception is caught below,
     * so status and categories keep their earlier values.
     */
    public void parseJson(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            if( (null != jsonObject) && (true == jsonObject.has("status")) && (false == jsonObject.isNull("status"))){
                String status = jsonObject.getString("status");
                // The status is stored even when it is not "OK", so callers can tell a rejected
                // request (non-"OK" status, null categories) from a malformed one (status
                // unchanged).
                setStatus(status);
                if( ("OK".equalsIgnoreCase(status)) && (true == jsonObject.has("categories")) && (false == jsonObject.isNull("categories"))){
                    JSONArray categoriesJsonArray = jsonObject.getJSONArray("categories");
                    Logger.logInfo("WishLocationActivity mCategoriesResponceHandler onSuccess jsonArray.length() = " + categoriesJsonArray.length());
                    // The list is replaced only for a non-empty array. An "OK" response with an
                    // empty array leaves categories as it was, null on a fresh object.
                    if((null != categoriesJsonArray) && (0 < categoriesJsonArray.length())) {
                        categories = new ArrayList<CategoriesMetadataResponse>();
                        for (int i = 0; i < categoriesJsonArray.length(); i++) {
                            CategoriesMetadataResponse categoriesMetadataResponse = new CategoriesMetadataResponse();
                            categoriesMetadataResponse.parseJson(categoriesJsonArray.getJSONObject(i));
                            categories.add(categoriesMetadataResponse);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            Logger.logError("CategoriesMetadataResult parseJson error");
            e.printStackTrace();
        }
    }
}
