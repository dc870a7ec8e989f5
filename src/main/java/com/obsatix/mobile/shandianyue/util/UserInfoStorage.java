package com.obsatix.mobile.shandianyue.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsatix.mobile.shandianyue.model.UserInfo;

/**
 * Keeps the logged-in user on the device, as the text UserInfo.serialize gives.
 */
public class UserInfoStorage {
    private static final String NAME = "user_info";
    private static final String KEY = "current_user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored user, or null when nobody is stored.
     */
    public static UserInfo loadUserInfo(Context context) {
        String value = prefs(context).getString(KEY, null);
        // With no stored text this returns null without calling deserialize; whatever deserialize
        // gives for stored text is returned as it is.
        return value == null ? null : UserInfo.deserialize(value);
    }

    /**
     * A null user removes the stored one.
     */
    public static void saveUserInfo(Context context, UserInfo user) {
        if (user == null) {
            deleteUserInfo(context);
        } else {
            // commit writes before returning, so a load right after this sees the new user.
            prefs(context).edit().putString(KEY, user.serialize()).commit();
        }
    }

    public static void deleteUserInfo(Context context) {
        // Only this key is removed, so other entries in the same file stay.
        prefs(context).edit().remove(KEY).commit();
    }
}
