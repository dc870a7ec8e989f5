package us.renbenix.bigdata;

import android.content.Context;

import us.renbenix.bigdata.log.LogHelper;

/**
 * The log uploader's entry point for the host app: init at start, an event a line, and the upload
 * on leaving.
 */
public class BigData {

    public static void init(Context context, BigDataConfig config) {
        // The config is read once here into a LocalInfo.
        BigDataUploader.getInstance().init(context, new LocalInfo(config), null);
    }

    public static void onEvent(Context context, String eventId) {
        LogHelper.log(context, eventId);
    }

    public static void onResume(Context context) {
        // Each resume tries to upload the finished files.
        BigDataUploader.getInstance().triggerUpload(context);
    }
}
