/*
 * Parses one top-level category entry: its name and a list of child entries, each parsed by
 * CategoriesMetadata. CategoriesResult creates one of these for each element of the response's
 * categories array.
 */
package com.obsatix.mobile.shandianyue.api;

import com.obsatix.mobile.shandianyue.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesMetadataResponse {

    /**
     * 品类名称
     */
    private String categoryName;

    /**
     * 该品类的二级品类子列表
     */
    private List<CategoriesMetadata> categories;



    public String getCategoryName(){
        return categoryName;
    }

    public List<CategoriesMetadata> getCategories(){
        return categories;
    }

    /**
     * categoryName is set only when category_name is present and not null. categories is allocated
     * only for a non-empty subcategories array, so callers of getCategories must expect null.
     */
    public void parseJson(JSONObject jsonObject){
        try {
            if (null != jsonObject && (true == jsonObject.has("category_name")) && (false == jsonObject.isNull("category_name"))) {
                this.categoryName = jsonObject.getString("category_name");
                if ((true == jsonObject.has("subcategories")) && (false == jsonObject.isNull("subcategories"))) {
                    JSONArray subcategoriesJsonArray = jsonObject.getJSONArray("subcategories");
                    if ((null != subcategoriesJsonArray) && (0 < subcategoriesJsonArray.length())) {
                        categories = new ArrayList<CategoriesMetadata>();
                        for(int i = 0; i < subcategoriesJsonArray.length(); i++){
                            CategoriesMetadata categoriesMetadata = new CategoriesMetadata();
                            // Each child is added whether or not its own parse found a
                            // category_name, so the list can contain entries whose name is null. A
                            // child that is not a JSON object throws here: earlier children are
                            // kept and later ones are lost.
                            categoriesMetadata.parseJson(subcategoriesJsonArray.getJSONObject(i));
                            categories.add(categoriesMetadata);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            Logger.logError("CategoriesMetadataResponce parseJson error");
            e.printStackTrace();
        }
    }
}
