package us.renbenix.bigdata.config;

import android.content.Context;

import java.util.Properties;

import us.renbenix.bigdata.store.PrefsStore;

/**
 * The uploader's settings under the name the log side uses: the same store as PrefsStore.
 */
public class ConfigStore {

    /**
     * Delegates to PrefsStore, so both names read and write one preference file under one lock.
     */
    public static Properties load(Context context) {
        return PrefsStore.load(context);
    }

    public static void save(Context context, Properties properties) {
        PrefsStore.save(context, properties);
    }
}
