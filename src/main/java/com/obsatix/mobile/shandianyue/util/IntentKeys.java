package com.obsatix.mobile.shandianyue.util;

/**
 * The server addresses and the keys of the extras that screens hand each other.
 * The server is the system property "api.server" (default: this machine's loopback, where the
 * server stand-in listens); images and static files come from "api.static.server" (default: the
 * server's "static/" folder). Each request URL is the API base plus the constant's name in lower
 * case.
 */
public class IntentKeys {
    /**
     * Read once when the class loads, so setting the property later changes nothing. The value
     * must end in "/" because paths are appended straight after it.
     */
    private static final String SERVER = System.getProperty("api.server", "http://127.0.0.1:8088/");
    private static final String API = SERVER + "api/";

    public static final String STATIC_SERVER_URL = System.getProperty("api.static.server", SERVER + "static/");
    /**
     * Images and static files share one base; one property moves both.
     */
    public static final String IMAGE_SERVER_URL = STATIC_SERVER_URL;

    /**
     * The path is the constant's name without "_URL" in lower case, e.g. ACCOUNT_INFO_URL ends in
     * "api/account_info"; new constants keep to this.
     */
    public static final String ACCOUNT_INFO_URL = API + "account_info";
    public static final String ACCOUNT_WALLET_URL = API + "account_wallet";
    public static final String AD_LIST_URL = API + "ad_list";
    public static final String AGREEMENT_URL = API + "agreement";
    public static final String APPLY_WITHDRAW_URL = API + "apply_withdraw";
    public static final String CANCEL_DATING_URL = API + "cancel_dating";
    public static final String CATEGORY_WISHES_URL = API + "category_wishes";
    public static final String CHANGE_WISH_TYPE_URL = API + "change_wish_type";
    public static final String COMMENTS_URL = API + "comments";
    public static final String COMMENT_WISH_URL = API + "comment_wish";
    public static final String CONFIG_URL = API + "config";
    public static final String CONFIRM_DATING_URL = API + "confirm_dating";
    public static final String CREATE_ORDER_URL = API + "create_order";
    public static final String DATING_DETAIL_URL = API + "dating_detail";
    public static final String DATING_PAGE_URL = API + "dating_page";
    public static final String DEFAULT_LIST_URL = API + "default_list";
    public static final String DELETE_ADDRESS_URL = API + "delete_address";
    public static final String EVALUATE_DATING_URL = API + "evaluate_dating";
    public static final String FAVORITES_URL = API + "favorites";
    public static final String FEEDBACK_URL = API + "feedback";
    public static final String FOLLOWERS_URL = API + "followers";
    public static final String FOLLOW_URL = API + "follow";
    public static final String JUSER_URL = API + "juser";
    public static final String LOCATION_URL = API + "location";
    public static final String LOGIN_URL = API + "login";
    public static final String MARK_WISH_FLAG_URL = API + "mark_wish_flag";
    public static final String MESSAGES_URL = API + "messages";
    public static final String NEARBY_DISTANCE_URL = API + "nearby_distance";
    public static final String NEARBY_PAGED_URL = API + "nearby_paged";
    public static final String NOTICES_URL = API + "notices";
    public static final String NOTIFICATIONS_URL = API + "notifications";
    public static final String ORDER_STATUS_URL = API + "order_status";
    public static final String PAGED_ACCOUNT_URL = API + "paged_account";
    public static final String PAGED_DEFAULT_URL = API + "paged_default";
    public static final String PAGED_HOT_URL = API + "paged_hot";
    public static final String PAGED_ORDERS_URL = API + "paged_orders";
    public static final String PAGED_WISHES_URL = API + "paged_wishes";
    public static final String PAY_ORDER_URL = API + "pay_order";
    public static final String RECHARGE_URL = API + "recharge";
    public static final String RECOMMENDS_URL = API + "recommends";
    public static final String REGISTER_DEVICE_URL = API + "register_device";
    public static final String REPORT_WISH_URL = API + "report_wish";
    public static final String SEARCH_WORDS_URL = API + "search_words";
    public static final String SESSION_ONLY_URL = API + "session_only";
    public static final String SET_WISH_TYPE_URL = API + "set_wish_type";
    public static final String UPDATE_DATING_STATUS_URL = API + "update_dating_status";
    public static final String UPDATE_DATING_URL = API + "update_dating";
    public static final String UPDATE_LOCATION_URL = API + "update_location";
    public static final String UPDATE_PROFILE_URL = API + "update_profile";
    public static final String UPDATE_WISH_URL = API + "update_wish";
    public static final String UPLOAD_AVATAR_URL = API + "upload_avatar";
    public static final String USER_URL = API + "user";
    public static final String USER_WISHES_URL = API + "user_wishes";
    public static final String VERIFY_CODE_URL = API + "verify_code";
    public static final String WISH_BY_ID_URL = API + "wish_by_id";
    public static final String WISH_DETAIL_URL = API + "wish_detail";
    public static final String WISH_PAGE_ITEMS_URL = API + "wish_page_items";
    public static final String WISH_REQUEST_URL = API + "wish_request";

    /**
     * The business search that meeting places come from (api2/ApiClient): the system property
     * "business.server" (default: the server's "business/" folder), with the app key and secret
     * "business.appkey" and "business.secret". Each URL ends in "?", as ApiClient.sendGet wants.
     */
    private static final String BUSINESS = System.getProperty("business.server", SERVER + "business/");
    /**
     * Key and secret fall back to the same default when their properties are unset.
     */
    public static final String BUSINESS_APP_KEY = System.getProperty("business.appkey", "shandianyue");
    public static final String BUSINESS_APP_SECRET = System.getProperty("business.secret", "shandianyue");
    /**
     * The query is appended right after the "?", with no separator of its own.
     */
    public static final String BUSINESS_SEARCH_URL = BUSINESS + "business_search?";
    public static final String BUSINESS_DETAIL_URL = BUSINESS + "business_detail?";
    public static final String BUSINESS_CATEGORIES_URL = BUSINESS + "business_categories?";
    public static final String BUSINESS_REGIONS_URL = BUSINESS + "business_regions?";

    /** Photo pick mode (1 avatar, 2 photo wall); the cropper takes it as the upload type. */
    public static final String KEY_PICK_MODE = "type";
    /**
     * The same "type" key, so putting both names into one intent keeps only the last value.
     */
    public static final String ASPECT_RATIO = KEY_PICK_MODE;
    /** Whether the cropper hands back the local file instead of uploading it. */
    public static final String KEY_CROP_ENABLED = "return_local_path";
    /**
     * The same key again; one intent holds one value for both names.
     */
    public static final String RETURN_LOCAL_PATH = KEY_CROP_ENABLED;
    /** One key for a photo path, both into the picker and cropper and in their results. */
    public static final String KEY_PHOTO_PATH = "photo_path";
    /**
     * All six names are one key, so an intent or result carries at most one photo path under them.
     */
    public static final String IMAGE_PATH = KEY_PHOTO_PATH;
    public static final String RESULT_PATH = KEY_PHOTO_PATH;
    public static final String KEY_RESULT_PHOTO_PATH = KEY_PHOTO_PATH;
    public static final String PHOTO_PATH = KEY_PHOTO_PATH;
    public static final String SELECT_PHOTO_PATH = KEY_PHOTO_PATH;

    /** List row kinds; the ordinal is the adapter's view type. */
    public enum ItemType {
        /**
         * Reordering changes the view types; each ordinal must stay below the adapter's view type
         * count.
         */
        NORMAL, AD
    }
}
