/*
 * Profile of one user. parseJson fills it from a server JSON object, load fills it through
 * ResponseParser, merge and copyFrom combine it with other profiles, and serialize and deserialize
 * store it as Gson text. The defaults userId -1 and sex 9 mark values not yet known. merge relies
 * on them, and on null strings and zero numbers, to decide what to overwrite. Rent-related values
 * live in a nested PayOrder that the methods here fill by copying into it, never by assigning a
 * new one. parseToken is a separate static path that turns a login response into an Account.
 */
package com.obsatix.mobile.shandianyue.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.util.JsonUtil;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {

    private String userCode = null;
    /**
     * Stays -1 until a real id arrives. merge copies an id only into a -1 field, and only when the
     * incoming id is positive.
     */
    private int userId = -1;
    private String phone = null;
    /**
     * 9 is the unset value: merge ignores an incoming 9, so sex is overwritten only by a different
     * value.
     */
    private int sex = 9;
    private float longitude = 0.0f;
    private float latitude = 0.0f;
    private String city = null;
    /**
     * Starts as "000". Neither parseJson nor merge sets it, so only its setter and copyFrom change
     * it.
     */
    private String zipCode = "000";
    private String externalId = null;
    private String nickName = null;
    private int height = 0;
    private int weight = 0;
    private int age = 0;
    private String constellation = null;
    private List<String> bodyTypes = null;
    private String job = null;
    private String income = null;
    private List<String> interests = null;
    private String birthday = null;
    private String avatar = null;
    private String photoWall = null;
    private String slogan = null;
    private String hometown;
    private String weixin;
    private String qq;
    private String weibo;
    private String signature;
    private float balance;
    /**
     * Created with the instance. mergeRentInfo, copyFrom and parseJson all write into this same
     * object, so a reference returned by getRentInfo sees later updates.
     */
    private PayOrder rentInfo = new PayOrder();

    /**
     * Static, so all instances share it, and neither Gson nor Java serialization writes it out.
     */
    private static Gson jsonHelper = new Gson();

    public UserInfo() {
    }

    /**
     * city comes from the default-city string resource, or a fixed Chinese fallback when context
     * is null.
     */
    public UserInfo(Context context) {
        if (context == null) {
            city = "全国";
        } else
            city = context.getResources().getString(R.string.wish_location_activity_default_city);
    }

    /**
     * Field initializers run before copyFrom, so the copy gets its own PayOrder filled from
     * other's, while bodyTypes and interests are shared lists.
     */
    public UserInfo(UserInfo other) {
        copyFrom(other);
    }

    /**
     * Copies only what other actually holds: strings and lists when non-null, height, weight and
     * age when non-zero, sex when not 9, and signature only when non-empty. For example,
     * this.height 170 with other.height 0 keeps 170, but an empty-string nickName from other does
     * overwrite, because only signature is checked for emptiness. userCode, city, zipCode, the
     * coordinates, externalId, slogan, balance and rentInfo are left as they are.
     */
    public void merge(UserInfo other) {
        // Example: this -1 and other 42 gives 42; this 7 and other 42 keeps 7; this -1 and other
        // 0, as parseJson gives for a missing user_id, keeps -1.
        if (this.userId == -1 && other.getUserId() > 0) {
            this.userId = other.getUserId();
        }
        if (other.getNickName() != null) {
            this.nickName = other.getNickName();
        }
        if (other.getHeight() != 0) {
            this.height = other.getHeight();
        }
        if (other.getWeight() != 0) {
            this.weight = other.getWeight();
        }
        if (other.getAge() != 0) {
            this.age = other.getAge();
        }
        if (other.getConstellation() != null) {
            this.constellation = other.getConstellation();
        }
        if (other.getBodyTypes() != null) {
            this.bodyTypes = other.getBodyTypes();
        }
        if (other.getJob() != null) {
            this.job = other.getJob();
        }
        if (other.getIncome() != null) {
            this.income = other.getIncome();
        }
        if (other.getInterests() != null) {
            this.interests = other.getInterests();
        }
        if (other.getBirthday() != null) {
            this.birthday = other.getBirthday();
        }
        if (other.getAvatar() != null) {
            this.avatar = other.getAvatar();
        }
        if (other.getPhotoWall() != null) {
            this.photoWall = other.getPhotoWall();
        }
        if (other.getSignature() != null && !TextUtils.isEmpty(other.getSignature())) {
            this.signature = other.getSignature();
        }
        if (other.getSex() != 9) {
            this.sex = other.getSex();
        }
        if (other.getPhone() != null) {
            this.phone = other.getPhone();
        }
        if (other.getHometown() != null) {
            setHometown(other.getHometown());
        }
        if (other.getWeixin() != null) {
            setWeixin(other.getWeixin());
        }
        if (other.getQq() != null) {
            setQq(other.getQq());
        }
        if (other.getWeibo() != null) {
            setWeibo(other.getWeibo());
        }
    }

    /**
     * A null argument is ignored; otherwise the values are copied into the existing rentInfo.
     */
    public void mergeRentInfo(PayOrder payRentInfo) {
        if (payRentInfo != null) {
            rentInfo.copyFrom(payRentInfo);
        }
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public List<String> getBodyTypes() {
        return bodyTypes;
    }

    public String getJob() {
        return job;
    }

    public String getIncome() {
        return income;
    }

    public List<String> getInterests() {
        return interests;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhotoWall() {
        return photoWall;
    }

    public PayOrder getRentInfo() {
        return rentInfo;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String j_user) {
        this.externalId = j_user;
    }

    public String getSlogan() {
        return slogan;
    }

    /**
     * True only when avatar, nickName, birthday, job and income are all non-null and non-empty and
     * height and weight are positive. Age, sex and the other fields are not checked, and the first
     * failed test returns false.
     */
    public boolean isComplete() {
        boolean complete = false;

        if (avatar == null || TextUtils.isEmpty(avatar) ||
                nickName == null || TextUtils.isEmpty(nickName) ||
                (height <= 0) ||
                (weight <= 0)) {
            return complete;
        }

        if (birthday == null || TextUtils.isEmpty(birthday)) {
            long date = 0;
            try {
                date = Long.valueOf(birthday);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (date <= 0) {
                return complete;
            }
        }

        if (job == null || TextUtils.isEmpty(job) ||
                income == null || TextUtils.isEmpty(income)) {
            return complete;
        }

        return complete = true;
    }

    /**
     * Serializes a copy made by the copy constructor, which carries every instance field, so the
     * JSON includes the nested rentInfo.
     */
    public String serialize() {
        UserInfo copy = new UserInfo(this);
        return jsonHelper.toJson(copy);
    }

    /**
     * Gson calls the no-argument constructor, so keys missing from the text keep their defaults,
     * such as userId -1, sex 9 and zipCode "000", while city stays null. Malformed JSON makes Gson
     * throw.
     */
    public static UserInfo deserialize(String value) {
        return jsonHelper.fromJson(value, UserInfo.class);
    }

    /**
     * Returns an Account only when the top-level message equals the fixed success string and
     * data.data holds a non-empty token; username and password are added from data.acc when
     * present. Null input, any other message, a missing or null key, or a value of the wrong type
     * (caught as JSONException) gives null. Example: message equal to the success string with data
     * {"data":"t1","acc":{"username":"u"}} gives token t1, username u and password null.
     */
    public static Account parseToken(Context context, String jsonObject) {
        try {
            // This log line and the next write only lengths, 0 for null, not the response text.
            Logger.logInfo("UserInfo parseToken result1 dddd= " + (jsonObject == null ? 0 : jsonObject.length()));
            if (jsonObject == null) {
                return null;
            }

            JSONObject result = new JSONObject(jsonObject);
            Logger.logInfo("UserInfo parseToken result = " + result.length());
            if (result != null && result.has("message") && !result.isNull("message")) {
                String message = result.getString("message");
                if (message != null && !TextUtils.isEmpty(message) && "成功".equals(message)) {
                    if (result != null && result.has("data") && !result.isNull("data")) {
                        JSONObject data = result.getJSONObject("data");
                        if (data != null && data.has("data") && !data.isNull("data")) {
                            String token = data.getString("data");
                            if (token != null && !TextUtils.isEmpty(token)) {
                                Account account = new Account();
                                account.setToken(token);
                                if (data.has("acc") && !data.isNull("acc")) {
                                    JSONObject acc = data.getJSONObject("acc");
                                    if (acc != null) {
                                        if (acc.has("username") && !acc.isNull("username")) {
                                            account.setUsername(acc.getString("username"));
                                        }
                                        if (acc.has("password") && !acc.isNull("password")) {
                                            account.setPassword(acc.getString("password"));
                                        }
                                    }
                                }
                                return account;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parsing is handed wholly to ResponseParser.parseUserInfo, with false as its flag.
     */
    public static UserInfo load(Context context, String jsonObject) {
        return ResponseParser.parseUserInfo(context, false, jsonObject);
    }

    public String getZipCode() {
        return zipCode;
    }

    public UserInfo setZipCode(String zipCode) {
        this.zipCode = zipCode;
        return this;
    }

    public String getHometown() {
        return hometown;
    }

    public UserInfo setHometown(String hometown) {
        this.hometown = hometown;
        return this;
    }

    public String getWeixin() {
        return weixin;
    }

    public UserInfo setWeixin(String weixin) {
        this.weixin = weixin;
        return this;
    }

    public String getQq() {
        return qq;
    }

    public UserInfo setQq(String qq) {
        this.qq = qq;
        return this;
    }

    public String getWeibo() {
        return weibo;
    }

    public UserInfo setWeibo(String weibo) {
        this.weibo = weibo;
        return this;
    }

    /**
     * Assigns every instance field from other, overwriting nulls and zeros alike, unlike merge.
     * bodyTypes and interests become the same list objects other holds, while rentInfo is copied
     * into this instance's own PayOrder. A null other throws NullPointerException.
     */
    public void copyFrom(UserInfo other) {
        this.userCode = other.userCode;
        this.userId = other.userId;
        this.phone = other.phone;
        this.nickName = other.nickName;
        this.height = other.height;
        this.weight = other.weight;
        this.age = other.age;
        this.constellation = other.constellation;
        this.bodyTypes = other.bodyTypes;
        this.job = other.job;
        this.income = other.income;
        this.interests = other.interests;
        this.birthday = other.birthday;
        this.sex = other.sex;
        this.avatar = other.avatar;
        this.photoWall = other.getPhotoWall();
        this.city = other.city;
        this.zipCode = other.zipCode;
        this.longitude = other.longitude;
        this.latitude = other.latitude;
        this.externalId = other.getExternalId();
        this.slogan = other.getSlogan();
        this.signature = other.getSignature();
        this.setHometown(other.getHometown());
        this.setWeixin(other.getWeixin());
        this.setQq(other.getQq());
        this.setWeibo(other.getWeibo());

        if (other.getRentInfo() != null) {
            this.rentInfo.copyFrom(other.getRentInfo());
        }
        this.balance = other.getBalance();
    }

    public float getBalance() {
        return balance;
    }

    public UserInfo setBalance(float balance) {
        this.balance = balance;
        return this;
    }

    /**
     * Overwrites fields from a server JSON object, and a null jsonObj throws NullPointerException.
     * user_id is read with optInt, so a missing key gives 0 rather than the -1 default. city,
     * zipCode, the coordinates, userCode and slogan are not read and keep their values.
     */
    public void parseJson(JSONObject jsonObj) {
        this.userId = jsonObj.optInt("user_id");
        this.phone = JsonUtil.getString(jsonObj, "phone");
        this.nickName = JsonUtil.getString(jsonObj, "nick_name");
        this.sex = JsonUtil.getInt(jsonObj, "sex");
        this.height = JsonUtil.getInt(jsonObj, "height");
        this.weight = JsonUtil.getInt(jsonObj, "weight");
        this.age = JsonUtil.getInt(jsonObj, "age");
        this.constellation = JsonUtil.getString(jsonObj, "constellation");
        // Both lists come from JsonUtil.getStringList with a single space as its third argument.
        this.bodyTypes = JsonUtil.getStringList(jsonObj, "satbody", " ");
        this.job = JsonUtil.getString(jsonObj, "job");
        this.income = JsonUtil.getString(jsonObj, "income");
        this.interests = JsonUtil.getStringList(jsonObj, "interest", " ");
        this.birthday = JsonUtil.getString(jsonObj, "birthday");
        this.avatar = JsonUtil.getString(jsonObj, "avatar");
        this.photoWall = JsonUtil.getString(jsonObj, "photo_wall");
        this.signature = JsonUtil.getString(jsonObj, "signature");
        this.hometown = JsonUtil.getString(jsonObj, "hometown");
        this.weixin = JsonUtil.getString(jsonObj, "weixin");
        this.qq = JsonUtil.getString(jsonObj, "qq");
        this.weibo = JsonUtil.getString(jsonObj, "weibo");
        this.externalId = JsonUtil.getString(jsonObj, "j_user");

        // The keys from here to the end of the rent block go into rentInfo through the setters
        // shown. rent_price's id and description are read only when rent_price is present as an
        // object.
        rentInfo.setStatus(JsonUtil.getInt(jsonObj, "free_time"));

        JSONObject rentPrice = JsonUtil.getJsonObject(jsonObj, "rent_price");
        if (rentPrice != null) {
            rentInfo.setGoldAmount(JsonUtil.getString(rentPrice, "id"));
            rentInfo.setDiscount(JsonUtil.getString(rentPrice, "description"));
        }
        rentInfo.setPayType(JsonUtil.getInt(jsonObj, "meet"));

        rentInfo.setOrderNo(JsonUtil.getString(jsonObj, "rent_range_online"));

        rentInfo.setTradeNo(JsonUtil.getString(jsonObj, "rent_range_offline"));

        rentInfo.setQuantity(JsonUtil.getInt(jsonObj, "shows"));

        rentInfo.setPrice(JsonUtil.getString(jsonObj, "knock_door_fee"));

        rentInfo.setPayChannel(JsonUtil.getString(jsonObj, "declaration"));

        this.balance = JsonUtil.getFloat(jsonObj, "user_money");
    }

}
