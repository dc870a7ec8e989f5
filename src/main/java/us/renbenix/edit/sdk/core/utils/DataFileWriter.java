package us.renbenix.edit.sdk.core.utils;

import java.io.File;
import java.io.IOException;

import us.renbenix.edit.sdk.base.BitmapUtils;

/**
 * Both save methods read EXIF from a source path or JPEG bytes, write the JPEG at file into path
 * with the rebuilt EXIF, always delete file afterwards, and return whether path was written.
 */
public final class DataFileWriter {
    private static final String tag = DataFileWriter.class.getSimpleName();

    private DataFileWriter() {
    }

    public static boolean saveWithOffset(final Object data, final String path, final String file) {
        byte[] ouData = null;
        int offset = 0;
        if (data instanceof String) {
            String filePath = (String) data;
            ouData = ImageUtils.readExifFromFile(filePath);
            offset = BitmapUtils.getExifRotation(filePath);
        } else if (data instanceof byte[]) {
            byte[] jpegData = (byte[]) data;
            ouData = ImageUtils.readExifFromJpeg(jpegData);
            offset = ImageUtils.readDegreeFromJpeg(jpegData);
        }

        byte[] outData = ImageUtils.buildExif(ouData, offset);

        boolean written = true;
        try {
            // If the EXIF write fails, the file is copied without EXIF; if that copy fails too,
            // the error is logged and false is returned.
            ImageUtils.exifToJpegFile(file, path, outData);
        } catch (IOException e) {
            Logger.error(tag, e.getMessage());
            try {
                TextFileUtils.copyFile(file, path);
            } catch (IOException ex) {
                Logger.error(tag, ex.getMessage());
                written = false;
            }
        } finally {
            // Runs on success and on failure, so the temporary input is gone even when nothing
            // reached path.
            final File src = new File(file);
            if (src.exists()) {
                src.delete();
            }
        }
        return written;
    }

    public static boolean save(final Object data, final String path, final String file) {
        byte[] ouData = null;
        if (data instanceof String) {
            String filePath = (String) data;

            ouData = ImageUtils.readExifFromFile(filePath);
            // The rotation is read but discarded, because save always builds the EXIF with
            // rotation 0.
            BitmapUtils.getExifRotation(filePath);
        } else if (data instanceof byte[]) {
            byte[] jpegData = (byte[]) data;
            ouData = ImageUtils.readExifFromJpeg(jpegData);
            ImageUtils.readDegreeFromJpeg(jpegData);
        }

        byte[] outData = ImageUtils.buildExif(ouData, 0);

        boolean written = true;
        try {
            ImageUtils.exifToJpegFile(file, path, outData);
        } catch (IOException e) {
            Logger.error(tag, e.getMessage());
            try {
                TextFileUtils.copyFile(file, path);
            } catch (IOException ex) {
                Logger.error(tag, ex.getMessage());
                written = false;
            }
        } finally {
            final File src = new File(file);
            if (src.exists()) {
                src.delete();
            }
        }
        return written;
    }

}
