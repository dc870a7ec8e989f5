/*
 * Wraps one Business: parseJson replaces it with a new instance and returns that instance's parse
 * result.
 */
package com.obsatix.mobile.shandianyue.api;

import org.json.JSONObject;

/**
 * 商户详情数据结构
 */
public class BusinessDetail {

    Business business = null;



    public boolean parseJson(JSONObject jsonObject){
        business = new Business();
        return business.parseJson(jsonObject);

    }

    public Business getBusiness(){
        return business;
    }
}
