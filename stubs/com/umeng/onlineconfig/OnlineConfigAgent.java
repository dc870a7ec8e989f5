// Stand-in for the Umeng online-config client. The "online" parameters are the system properties
// "umeng.online.<key>"; updateOnlineConfig fetches them into a local cache, which
// getConfigParams reads, as the client answers from the last fetched config.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

public class OnlineConfigAgent {
    public static final String SETTING_PREFIX = "umeng.online.";
    private static final String PREFS = "umeng_online_config_stub";
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void updateOnlineConfig(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(SETTING_PREFIX)) {
                editor.putString(name.substring(SETTING_PREFIX.length()), System.getProperty(name));
            }
        }
        editor.commit();
    }

    /** The cached value, or "" when the key was not in the last fetched config. */
    public String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
