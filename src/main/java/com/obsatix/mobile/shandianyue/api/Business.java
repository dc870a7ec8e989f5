/*
 * Holds one merchant record from a 大众点评 business response and fills it from a JSON object.
 * parseJson is the only code that gives the fields values, and the getters only read them back.
 * business_id is required and every other key is optional. A missing or null key leaves its field
 * at the default, so 0, null, an empty list or a distance of -1 can all mean "absent from the
 * response". Callers create a fresh instance for each JSON object. BusinessSearchResult keeps a
 * Business, and SingleBusinessResult keeps its BusinessDetail wrapper, only when parseJson returns
 * true.
 */
package com.obsatix.mobile.shandianyue.api;

import com.obsatix.mobile.shandianyue.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * distance starts at -1 rather than 0, so a record whose response carried no distance can be told
 * apart from one at distance 0. The three lists start empty instead of null, so parseJson can add
 * to them directly and callers can iterate them without a null check.
 */
public class Business implements Serializable  {

    /**
     * 纬度信息，浮点类型
     */
    private float latitude;

    /**
     * 经度信息， 浮点类型
     */
    private float longitude;

    /**
     * 到查询中心的距离
     */
    private int distance = -1;

    /**
     * 商户ID
     */
    private int businessId;

    /**
     * 商户名称
     */
    private String name;

    /**
     * 商户分店名
     */
    private String branchName;

    /**
     * 商户地址
     */
    private String address;

    /**
     * 商户电话
     */
    private String telephone;

    /**
     * 所属城市
     */
    private String city;

    /**
     * 所属区域
     */
    private List<String> regions = new ArrayList<String>();

    /**
     * 用户对商户的打分数据
     */
    private float avgRating;

    /**
     * 商品分
     */
    private float productScore;

    /**
     * 装修分
     */
    private float decorationScore;

    /**
     * 服务分
     */
    private float serviceScore;

    /**
     * 所属品类
     */
    private List<String> categories = new ArrayList<String>();

    /**
     * 人均价格
     */
    private int avgPrice;

    /**
     * 网页展示：商户页面地址
     */
    private String businessUrl;

    /**
     * 商户图片， 主图URL（高清）
     */
    private String photoUrl;

    /**
     * 商户图片，主图URL（小图）
     */
    private String smallPhotoUrl;

    /**
     * 图片总数
     */
    private int photoCount;

    /**
     * 图片列表页
     */
    private String photoListUrl;

    /**
     * 点评数量
     */
    private int reviewCount;

    /**
     * 点评列表页
     */
    private String reviewListUrl;

    /**
     * 是否有优惠券
     */
    private int hasCoupon;

    /**
     * 优惠券ID
     */
    private int couponId;

    /**
     * 优惠券描述
     */
    private String couponDescription;

    /**
     * 是否有团购
     */
    private int hasDeal;

    /**
     * 团购券列表
     */
    private List<Deal> deals = new ArrayList<Deal>();

    /**
     * 团购券数量
     */
    private int dealCount;

    /**
     * 商户评级图片URL（高清）
     */
    private String ratingImgUrl;

    /**
     * 商户评级图片URL（小图）
     */
    private String ratingSmallImgUrl;

    /**
     * 商品评级
     */
    private int productGrade;

    /**
     * 装修评级
     */
    private int decorationGrade;

    /**
     * 是否支持在线预定
     */
    private int hasOnlineReservation;

    /**
     * 网页展示：商户在线预定地址
     */
    private String onlineReservationUrl;



    public int getAvgPrice(){
        return avgPrice;
    }

    public String getReviewListUrl(){
        return reviewListUrl;
    }

    public String getSmallPhotoUrl(){
        return smallPhotoUrl;
    }

    public int getPhotoCount(){
        return photoCount;
    }

    public String getPhotoListUrl(){
        return photoListUrl;
    }

    public int getBusinessId(){
        return businessId;
    }

    public String getName(){
        return name;
    }

    public String getBranchName(){
        return branchName;
    }

    public String getAddress(){
        return address;
    }

    public String getTelephone(){
        return telephone;
    }

    public String getCity(){
        return city;
    }

    /**
     * Returns the list held by this object, not a copy, so anything a caller adds or removes
     * changes this Business; getCategories behaves the same way.
     */
    public List<String> getRegions(){
        return regions;
    }

    public List<String> getCategories(){
        return categories;
    }

    public float getLatitude(){
        return latitude;
    }

    public float getLongitude(){
        return longitude;
    }

    public float getAvgRating(){
        return avgRating;
    }

    public float getProductScore(){
        return productScore;
    }

    public float getDecorationScore(){
        return decorationScore;
    }

    public float getServiceScore(){
        return serviceScore;
    }


    /**
     * Returns true only when business_id was present and every later read finished without a
     * JSONException. Apart from business_id, each key is read under the same has/isNull guard, so
     * a response that omits a key simply leaves that field unchanged.
     */
    public boolean parseJson(JSONObject jsonObject) {
        boolean result = false;
        try {
            // The whole parse hangs on business_id. For {"name":"x"} the name is never read,
            // nothing is assigned and false is returned; for {"business_id":7} only businessId
            // becomes 7 and the result is true.
            if ((null != jsonObject) && (true == jsonObject.has("business_id")) && (false == jsonObject.isNull("business_id"))) {
                this.businessId = jsonObject.getInt("business_id");

                if ((null != jsonObject) && (true == jsonObject.has("name")) && (false == jsonObject.isNull("name"))) {
                    this.name = jsonObject.getString("name");
                }

                if ((null != jsonObject) && (true == jsonObject.has("branch_name")) && (false == jsonObject.isNull("branch_name"))) {
                    this.branchName = jsonObject.getString("branch_name");
                }

                if ((null != jsonObject) && (true == jsonObject.has("address")) && (false == jsonObject.isNull("address"))) {
                    this.address = jsonObject.getString("address");
                }

                if ((null != jsonObject) && (true == jsonObject.has("telephone")) && (false == jsonObject.isNull("telephone"))) {
                    this.telephone = jsonObject.getString("telephone");
                }

                if ((null != jsonObject) && (true == jsonObject.has("city")) && (false == jsonObject.isNull("city"))) {
                    this.city = jsonObject.getString("city");
                }

                // A non-empty regions array is copied element by element as text. An empty array
                // or a null value leaves the list as it was.
                if ((null != jsonObject) && (true == jsonObject.has("regions")) && (false == jsonObject.isNull("regions"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("regions");
                    if((null != jsonArray) && (0 < jsonArray.length())) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // add(i, …) appends on a freshly built object. If the same object is
                            // parsed a second time, the new entries are inserted at positions
                            // 0..n-1, in front of the earlier ones.
                            this.regions.add(i, jsonArray.get(i).toString());
                        }
                    }
                }

                if ((null != jsonObject) && (true == jsonObject.has("categories")) && (false == jsonObject.isNull("categories"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("categories");
                    if((null != jsonArray) && (0 < jsonArray.length())) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            this.categories.add(i, jsonArray.get(i).toString());
                        }
                    }
                }

                if ((null != jsonObject) && (true == jsonObject.has("latitude")) && (false == jsonObject.isNull("latitude"))) {
                    // The value is read as text and converted with Float.valueOf, so "31.23" gives
                    // 31.23f. Text that is not a number throws NumberFormatException, which the
                    // JSONException handler below does not catch, so it leaves this method. The
                    // same holds for longitude and the rating and score fields.
                    this.latitude = Float.valueOf(jsonObject.getString("latitude"));
                }

                if ((null != jsonObject) && (true == jsonObject.has("longitude")) && (false == jsonObject.isNull("longitude"))) {
                    this.longitude = Float.valueOf(jsonObject.getString("longitude"));
                }

                if ((null != jsonObject) && (true == jsonObject.has("avg_rating")) && (false == jsonObject.isNull("avg_rating"))) {
                    this.avgRating = Float.valueOf(jsonObject.getString("avg_rating"));
                }

                if ((null != jsonObject) && (true == jsonObject.has("rating_img_url")) && (false == jsonObject.isNull("rating_img_url"))) {
                    this.ratingImgUrl = jsonObject.getString("rating_img_url");
                }

                if ((null != jsonObject) && (true == jsonObject.has("rating_s_img_url")) && (false == jsonObject.isNull("rating_s_img_url"))) {
                    this.ratingSmallImgUrl = jsonObject.getString("rating_s_img_url");
                }

                // Grades are read with getInt, so a value that cannot be read as an int throws
                // JSONException and ends the parse with false.
                if ((null != jsonObject) && (true == jsonObject.has("product_grade")) && (false == jsonObject.isNull("product_grade"))) {
                    this.productGrade = jsonObject.getInt("product_grade");
                }

                if ((null != jsonObject) && (true == jsonObject.has("decoration_grade")) && (false == jsonObject.isNull("decoration_grade"))) {
                    this.decorationGrade = jsonObject.getInt("decoration_grade");
                }

                if ((null != jsonObject) && (true == jsonObject.has("service_grade")) && (false == jsonObject.isNull("service_grade"))) {
                    this.decorationGrade = jsonObject.getInt("service_grade");
                }

                if ((null != jsonObject) && (true == jsonObject.has("product_score")) && (false == jsonObject.isNull("product_score"))) {
                    this.productScore = Float.valueOf(jsonObject.getString("product_score"));
                }

                if ((null != jsonObject) && (true == jsonObject.has("decoration_score")) && (false == jsonObject.isNull("decoration_score"))) {
                    this.decorationScore = Float.valueOf(jsonObject.getString("decoration_score"));
                }

                if ((null != jsonObject) && (true == jsonObject.has("service_score")) && (false == jsonObject.isNull("service_score"))) {
                    this.serviceScore = Float.valueOf(jsonObject.getString("service_score"));
                }

                if ((null != jsonObject) && (true == jsonObject.has("avg_price")) && (false == jsonObject.isNull("avg_price"))) {
                    this.avgPrice = jsonObject.getInt("avg_price");
                }

                if ((null != jsonObject) && (true == jsonObject.has("review_count")) && (false == jsonObject.isNull("review_count"))) {
                    this.reviewCount = jsonObject.getInt("review_count");
                }

                if ((null != jsonObject) && (true == jsonObject.has("review_list_url")) && (false == jsonObject.isNull("review_list_url"))) {
                    this.reviewListUrl = jsonObject.getString("review_list_url");
                }

                // Only overwrites the -1 default when the response carries a distance, so a later
                // -1 still means "no distance given".
                if ((null != jsonObject) && (true == jsonObject.has("distance")) && (false == jsonObject.isNull("distance"))) {
                    this.distance = jsonObject.getInt("distance");
                }

                if ((null != jsonObject) && (true == jsonObject.has("business_url")) && (false == jsonObject.isNull("business_url"))) {
                    this.businessUrl = jsonObject.getString("business_url");
                }

                if ((null != jsonObject) && (true == jsonObject.has("photo_url")) && (false == jsonObject.isNull("photo_url"))) {
                    this.photoUrl = jsonObject.getString("photo_url");
                }

                if ((null != jsonObject) && (true == jsonObject.has("s_photo_url")) && (false == jsonObject.isNull("s_photo_url"))) {
                    this.smallPhotoUrl = jsonObject.getString("s_photo_url");
                }

                if ((null != jsonObject) && (true == jsonObject.has("photo_count")) && (false == jsonObject.isNull("photo_count"))) {
                    this.photoCount = jsonObject.getInt("photo_count");
                }

                if ((null != jsonObject) && (true == jsonObject.has("photo_list_url")) && (false == jsonObject.isNull("photo_list_url"))) {
                    this.photoListUrl = jsonObject.getString("photo_list_url");
                }

                if ((null != jsonObject) && (true == jsonObject.has("has_coupon")) && (false == jsonObject.isNull("has_coupon"))) {
                    this.hasCoupon = jsonObject.getInt("has_coupon");
                }

                if ((null != jsonObject) && (true == jsonObject.has("coupon_id")) && (false == jsonObject.isNull("coupon_id"))) {
                    this.couponId = jsonObject.getInt("coupon_id");
                }

                if ((null != jsonObject) && (true == jsonObject.has("coupon_description")) && (false == jsonObject.isNull("coupon_description"))) {
                    this.couponDescription = jsonObject.getString("coupon_description");
                }

                if ((null != jsonObject) && (true == jsonObject.has("coupon_url")) && (false == jsonObject.isNull("coupon_url"))) {
                    this.couponDescription = jsonObject.getString("coupon_url");
                }

                if ((null != jsonObject) && (true == jsonObject.has("has_deal")) && (false == jsonObject.isNull("has_deal"))) {
                    this.hasDeal = jsonObject.getInt("has_deal");
                }

                if ((null != jsonObject) && (true == jsonObject.has("deal_count")) && (false == jsonObject.isNull("deal_count"))) {
                    this.dealCount = jsonObject.getInt("deal_count");
                }

                // Each deal element must be an object with id, description and url. If one is
                // missing, getString throws at that element: deals added before it stay in the
                // list, and the method returns false.
                if ((null != jsonObject) && (true == jsonObject.has("deals")) && (false == jsonObject.isNull("deals"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("deals");
                    if ((null != jsonArray) && (0 < jsonArray.length())) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Deal deal = new Deal();
                            deal.setId(jsonArray.getJSONObject(i).getString("id"));
                            deal.setDescription(jsonArray.getJSONObject(i).getString("description"));
                            deal.setUrl(jsonArray.getJSONObject(i).getString("url"));
                            // Like the regions and categories lists, this index matches a plain
                            // append only when the list was empty before parsing.
                            this.deals.add(i, deal);
                        }
                    }
                }

                if ((null != jsonObject) && (true == jsonObject.has("has_online_reservation")) && (false == jsonObject.isNull("has_online_reservation"))) {
                    this.hasOnlineReservation = jsonObject.getInt("has_online_reservation");
                }

                if ((null != jsonObject) && (true == jsonObject.has("online_reservation_url")) && (false == jsonObject.isNull("online_reservation_url"))) {
                    this.onlineReservationUrl = jsonObject.getString("online_reservation_url");
                }

                // Reached only after every guarded read above has succeeded, which makes true mean
                // "fully parsed".
                result = true;
            }
        }catch(JSONException e){
            // Fields assigned before the failing key keep their values, so a false result does not
            // mean the object is untouched. Callers that keep only objects returning true drop
            // such partial records.
            Logger.logInfo("FindBuinessResponce parseJson error");
            e.printStackTrace();
        }
        return result;
    }
}
