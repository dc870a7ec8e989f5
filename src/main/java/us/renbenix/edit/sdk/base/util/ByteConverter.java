package us.renbenix.edit.sdk.base.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import us.renbenix.edit.sdk.core.utils.TextFileUtils;

/**
 * Byte-level helpers for JPEG files and their EXIF (APP1) segment. Integers of 1 to 4 bytes are
 * read and written big-endian unless littleEndian is set.
 */
public class ByteConverter {

    /**
     * length must be 1 to 4, and 4 bytes with the top bit set give a negative int. e.g. bytes 12
     * 34 read as 0x1234 big-endian and 0x3412 little-endian.
     */
    public static int readInt(byte[] buffer, int offset, int length, boolean littleEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (buffer[offset + (littleEndian ? length - 1 - i : i)] & 0xff);
        }
        return value;
    }

    /**
     * Writes the low length bytes of value. e.g. 0x1234 with length 2 gives 12 34 big-endian and
     * 34 12 little-endian.
     */
    public static void writeInt(byte[] buffer, int value, int length, int offset, boolean littleEndian) {
        for (int i = 0; i < length; i++) {
            buffer[offset + (littleEndian ? i : length - 1 - i)] = (byte) (value >>> (8 * i));
        }
    }

    /**
     * Start and end of the JPEG's EXIF segment (FF E1 marker, length, "Exif"), or null when the
     * bytes are no JPEG or have none before the image data.
     */
    protected static int[] findExifSegment(byte[] jpeg) {
        // A JPEG starts with the SOI marker FF D8.
        if (jpeg == null || jpeg.length < 4 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            return null;
        }
        int pos = 2;
        // The walk stops at SOS (FF DA) or at a byte that is not a marker. The length field counts
        // its own two bytes, so end is at least pos + 2 and the loop always advances.
        while (pos + 4 <= jpeg.length && (jpeg[pos] & 0xff) == 0xff && (jpeg[pos + 1] & 0xff) != 0xda) {
            int end = pos + 2 + readInt(jpeg, pos + 2, 2, false);
            // e.g. FF E1 00 10 at pos 2 gives end 20. pos + 10 <= end keeps the "Exif" bytes at
            // pos+4..pos+7 inside the segment and the array.
            if ((jpeg[pos + 1] & 0xff) == 0xe1 && end <= jpeg.length && pos + 10 <= end
                    && readInt(jpeg, pos + 4, 4, false) == 0x45786966) {
                return new int[] {pos, end};
            }
            pos = end;
        }
        return null;
    }

    /**
     * Writes the JPEG at srcJpeg to dstJpeg with the given EXIF segment in place of its own.
     */
    public static void exifToJpegFile(String srcJpeg, String dstJpeg, byte[] exif) throws IOException {
        // The whole file is read before dstJpeg is opened, so dstJpeg may be the same path as
        // srcJpeg.
        byte[] jpeg = TextFileUtils.readBytes(srcJpeg);
        if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            throw new IOException("Not a JPEG file: " + srcJpeg);
        }
        int[] old = findExifSegment(jpeg);
        // With no EXIF segment, the new one goes right after SOI at byte 2; otherwise it replaces
        // bytes old[0] to old[1].
        int from = old == null ? 2 : old[1];
        OutputStream out = new FileOutputStream(dstJpeg);
        try {
            out.write(jpeg, 0, old == null ? 2 : old[0]);
            // exif must be a complete segment, with its FF E1 marker and length. It is written as
            // is.
            out.write(exif);
            out.write(jpeg, from, jpeg.length - from);
        } finally {
            out.close();
        }
    }
}
