/*
 * Parses one second-level category entry: a required category_name plus an optional array of
 * subcategory names. It is created and filled by CategoriesMetadataResponse for each element of
 * its subcategories array.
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
 * 大众点评 商户品类 子品类
 */
public class CategoriesMetadata {

    /**
     * 品类名称
     */
    private String categoryName;

    /**
     * 该品类的二级品类名称
     */
    private List<String> subcategories;



    public String getCategoryName(){
        return categoryName;
    }

    /**
     * Nothing is assigned unless category_name is present and not null. subcategories stays null
     * when the key is missing, null or an empty array, and is only allocated once a non-empty
     * array is seen. A JSONException is logged and swallowed, keeping whatever was assigned before
     * it.
     */
    public void parseJson(JSONObject jsonObject){
        try {
            if (null != jsonObject && (true == jsonObject.has("category_name")) && (false == jsonObject.isNull("category_name"))) {
                this.categoryName = jsonObject.getString("category_name");
                if ((true == jsonObject.has("subcategories")) && (false == jsonObject.isNull("subcategories"))) {
                    JSONArray subcategoriesJsonArray = jsonObject.getJSONArray("subcategories");
                    if ((null != subcategoriesJsonArray) && (0 < subcategoriesJsonArray.length())) {
                        subcategories = new ArrayList<String>();
                        for(int i = 0; i < subcategoriesJsonArray.length(); i++){
                            String subcategoryName = subcategoriesJsonArray.getString(i);
                            // Empty names are skipped, so ["", "火锅"] yields a one-element list and
                            // an array of only empty strings yields an empty, non-null list.
                            if ((null != subcategoryName) && (false == TextUtils.isEmpty(subcategoryName))) {
                                subcategories.add(subcategoryName);
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            Logger.logError("CategoriesMetadata parseJson error");
            e.printStackTrace();
        }
    }

}
