package us.renbenix.edit.sdk.core.utils;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import us.renbenix.edit.sdk.base.util.ByteConverter;

/**
 * Reads and builds the EXIF (APP1) segment of JPEG files and data; the segment is given whole,
 * from its FF E1 marker on.
 */
public final class ImageUtils extends ByteConverter {

    /** EXIF orientation for a clockwise rotation: 90 gives 6, 180 gives 3, 270 gives 8, others 1. */
    public static int degreeToOrientation(int degree) {
        // Only these exact values map; 450 or -90 give 1.
        switch (degree) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /** The EXIF segment of the JPEG file, or null when it has none or cannot be read. */
    public static byte[] readExifFromFile(String path) {
        try {
            // A missing or unreadable file gives null, the same as a file without EXIF.
            return readExifFromJpeg(TextFileUtils.readBytes(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readExifFromJpeg(byte[] jpeg) {
        int[] segment = findExifSegment(jpeg);
        // segment holds the start offset and the exclusive end offset within jpeg. It is null when
        // there is no EXIF segment.
        return segment == null ? null : Arrays.copyOfRange(jpeg, segment[0], segment[1]);
    }

    /** The clockwise rotation that the JPEG data's EXIF orientation asks for. */
    public static int readDegreeFromJpeg(byte[] jpeg) {
        try {
            // A missing orientation tag reads as normal, which gives 0.
            switch (new ExifInterface(new ByteArrayInputStream(jpeg)).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations also give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Data that ExifInterface cannot read counts as no rotation.
            return 0;
        }
    }

    /** The EXIF segment rebuilt with the orientation for the given rotation. */
    public static byte[] buildExif(byte[] exif, int degree) {
        ExifData data = new ExifData(exif);
        data.setOrientation(degree);
        return data.toBytes();
    }
}
