/*
 * Maps the private "bigdata" preferences file to and from java.util.Properties. Both calls lock on
 * the class, so a load never sees a save halfway.
 */
package us.renbenix.bigdata.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Properties;

/**
 * The uploader's settings (the pref_upload_* keys), kept in the app's shared preferences.
 */
public class PrefsStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("bigdata", Context.MODE_PRIVATE);
    }

    public static synchronized Properties load(Context context) {
        Properties properties = new Properties();
        for (Map.Entry<String, ?> entry : preferences(context).getAll().entrySet()) {
            // Values of any stored type come back as text; a stored boolean true becomes "true".
            properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return properties;
    }

    public static synchronized void save(Context context, Properties properties) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Every value is written as a string, and keys that properties lacks are kept, so a save
        // merges.
        for (String name : properties.stringPropertyNames()) {
            editor.putString(name, properties.getProperty(name));
        }
        editor.commit();
    }
}
