/*
 * Reads and writes edit-screen flags in the private preferences file edit_effect_info: whether the
 * thin-face option has been checked and which menu mode is in use. Each write uses commit, which
 * saves synchronously and returns whether it succeeded.
 */
package us.renbenix.edit.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于存储编辑效果的状态配置信息。
 */

public final class EditPreferences {

    private static final String PG_MIX_SDK_PREF_FILE_NAME = "edit_effect_info";
    /**
     * Values for setMenuMode; getMenuMode falls back to MENU_MODE_ADVANCED when nothing was
     * stored.
     */
    public static int MENU_MODE_SIMPLE = 1;
    public static int MENU_MODE_ADVANCED = 2;

    public static boolean isThinFaceChecked(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PG_MIX_SDK_PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("is_checked_thin_face", false);
    }

    public static boolean markThinFaceChecked(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PG_MIX_SDK_PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.edit()
                .putBoolean("is_checked_thin_face", true)
                .commit();
    }

    /**
     * Writes false under is_use_high_for_thin_face, a different key from the one isThinFaceChecked
     * and markThinFaceChecked use.
     */
    public static boolean clearHighThinFaceFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PG_MIX_SDK_PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.edit()
                .putBoolean("is_use_high_for_thin_face", false)
                .commit();
    }

    public static boolean setMenuMode(Context context, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(PG_MIX_SDK_PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.edit()
                .putInt("menu_mode", mode)
                .commit();
    }

    public static int getMenuMode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PG_MIX_SDK_PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt("menu_mode", MENU_MODE_ADVANCED);
    }

}
