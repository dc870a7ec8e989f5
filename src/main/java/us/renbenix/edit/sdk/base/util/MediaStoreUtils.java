package us.renbenix.edit.sdk.base.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Registers saved images with the media store.
 */
public final class MediaStoreUtils {

    /**
     * Returns the new entry's uri, or null when the media store did not take it.
     */
    public static Uri insertImage(ContentResolver resolver, String path, long dateTaken, String mimeType, File file) {
        // DATA comes from path, while name and size come from file, so both must refer to the same
        // image.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // File.length() is 0 when the file does not exist.
        values.put(MediaStore.Images.Media.SIZE, file.length());
        try {
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
