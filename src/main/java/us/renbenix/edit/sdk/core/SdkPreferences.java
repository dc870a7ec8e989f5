/*
 * Process-wide singleton that keeps SDK flags in the pg_edit_sdk_pref SharedPreferences file;
 * setContext with the Application context must be called first, because every other method uses
 * that context.
 */
package us.renbenix.edit.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class SdkPreferences {
    private static final SdkPreferences instance = new SdkPreferences();

    private Context context;

    private SdkPreferences() {
    }

    public final static SdkPreferences getInstance() {
        return instance;
    }

    /**
     * Any context that is not the Application throws IllegalArgumentException, so the singleton
     * never holds a shorter-lived context.
     */
    public final void setContext(Context context) {
        if (context instanceof Application) {
            this.context = context;

            return;
        }
        throw new IllegalArgumentException("Require application context!");
    }

    public final void savePrecision() {
        SharedPreferences settings = this.context.getSharedPreferences("pg_edit_sdk_pref", 0);
        SharedPreferences.Editor editor = settings.edit();
        // Only ever writes 1; getPrecision returns the default 2 until this has run.
        editor.putInt("pref_key_precision_key", 1);
        // apply updates the in-memory value at once and writes it to disk in the background.
        editor.apply();
    }

    public final int getPrecision() {
        SharedPreferences settings = this.context.getSharedPreferences("pg_edit_sdk_pref", 0);
        return settings.getInt("pref_key_precision_key", 2);
    }

    public final boolean isEffectInstalled() {
        SharedPreferences settings = this.context.getSharedPreferences("pg_edit_sdk_pref", 0);
        // Stays false until markEffectInstalled has run once for this app's data.
        return settings.getBoolean("pref_key_is_effect_installed_key", false);
    }

    public final void markEffectInstalled() {
        SharedPreferences settings = this.context.getSharedPreferences("pg_edit_sdk_pref", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pref_key_is_effect_installed_key", true);
        editor.apply();
    }
}
