package com.obsatix.mobile.shandianyue.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsatix.mobile.shandianyue.filter.city.CityInfo;

/**
 * The app's settings kept on the device: the first-start flag and the chosen city.
 */
public class PreferenceStore {
    private static final String NAME = "app_settings";
    private static final String FIRST_START = "first_start";
    private static final String CITY_CODE = "city_code";
    private static final String CITY_NAME = "city_name";
    private static final String LONGITUDE = "city_longitude";
    private static final String LATITUDE = "city_latitude";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * True on the first launch only: the flag is cleared as it is read.
     */
    public static boolean isFirstStart(Context context) {
        // A missing key reads as true, so a fresh install or cleared app data counts as a first
        // start.
        boolean first = prefs(context).getBoolean(FIRST_START, true);
        if (first) {
            // commit writes before returning, so the flag is cleared on disk before true is handed
            // back and any later call returns false.
            prefs(context).edit().putBoolean(FIRST_START, false).commit();
        }
        return first;
    }

    /**
     * The stored city, or null when none was saved.
     */
    public static CityInfo loadCityInfo(Context context) {
        SharedPreferences p = prefs(context);
        // Only the name decides whether a city is stored; code, longitude and latitude may still
        // come back null.
        if (!p.contains(CITY_NAME)) {
            return null;
        }
        CityInfo info = new CityInfo();
        info.setCityName(p.getString(CITY_NAME, null));
        info.setCityCode(p.getString(CITY_CODE, null));
        info.setLongitude(p.getString(LONGITUDE, null));
        info.setLatitude(p.getString(LATITUDE, null));
        return info;
    }

    /**
     * All four values go in one edit and one commit, so a later load sees them together. A null
     * info throws here.
     */
    public static void saveCityInfo(Context context, CityInfo info) {
        prefs(context).edit().putString(CITY_NAME, info.getCityName())
                .putString(CITY_CODE, info.getCityCode())
                .putString(LONGITUDE, info.getLongitude())
                .putString(LATITUDE, info.getLatitude()).commit();
    }
}
