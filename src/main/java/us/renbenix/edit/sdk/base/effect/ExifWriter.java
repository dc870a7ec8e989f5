/*
 * Parses an Exif APP1 segment into an in-memory tree of IfdEntry lists, lets a caller set the
 * orientation field, and writes the tree back as a new segment with every value offset recomputed.
 * The constructor keeps the first 10 bytes as the APP1 header, reads the byte order from the TIFF
 * header that follows, and walks only the first IFD, descending into sub-IFDs for three pointer
 * tags through loadValue. Each field value is kept inline in rawValue, out of line in data, or as
 * a child list, and serializeIfd lays these out recursively. The bigEndian flag chosen while
 * parsing is reused for every later read and write, and toBytes reflects any entries changed since
 * construction.
 */
package us.renbenix.edit.sdk.base.effect;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import us.renbenix.edit.sdk.base.util.ByteConverter;

public class ExifWriter {
    // Byte size of a single value for each TIFF field type (index = type id)
    private static final int[] elementSizes = new int[] { 0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8 };

    private String tag = ExifWriter.class.getSimpleName();
    private byte[] header = null;
    /**
     * Entries of the first IFD in file order. New entries are inserted at the index from
     * indexForTag, so an ascending list stays ascending. The list is reset to empty when parsing
     * hits truncated data.
     */
    private List entries = new ArrayList();
    /**
     * Byte order for every IFD read and write. It stays false unless the parsed marker selects
     * big-endian.
     */
    private boolean bigEndian = false;

    public ExifWriter(byte[]  exif) {
        // For null input or input shorter than 10 bytes nothing is parsed, so entries stays empty
        // and header stays null.
        if (storeHeader(exif)) {
            parseExif(exif);
        }
    }

    /**
     * Returns the first index whose tag is at least tagId, or the list size if there is none. For
     * tags 256 and 300 with 274 sought, the result is 1, so inserting there keeps the order
     * ascending.
     */
    private int indexForTag(int tagId, List list) {
        int count = list.size();
        int index = 0;
        for (;index < count; index++)
            if (((IfdEntry) list.get(index)).tag >= tagId)
                break;

        return index;
    }

    /**
     * Reads a 2-byte entry count at offset, then 12-byte entries (tag, type, count, value field)
     * into target. Returns the position after the last entry, or -1 when a read would pass length
     * or the count is above 1024; entries added before a -1 stay in target.
     */
    private int parseIfd(byte[] buffer, int length, int offset,
                         boolean endian, List target) {
        int i = -1;
        if (offset + 2 >= length) {
            return i;
        }

        int entryCount = ByteConverter.readInt(buffer, offset, 2, endian);
        if (entryCount > 1024) {
            return i;
        }

        int pos = offset + 2;
        for (i = 0; i < entryCount; i++) {
            if (pos + 2 >= length) {
                return -1;
            }

            int entryTag = ByteConverter.readInt(buffer, pos, 2, endian);
            // These tags, and tag 0, are skipped whole: 12 bytes covering tag, type, count and
            // value field.
            if (entryTag == 37500 || entryTag == 8192 || entryTag == 0) {
                pos += 12;
            } else {
                pos += 2;
                if (pos + 2 >= length) {
                    return -1;
                }

                int entryType = ByteConverter.readInt(buffer, pos, 2, endian);
                // Unknown types are skipped too: the 2 tag bytes were already consumed, so 10 more
                // finish the 12-byte entry.
                if (entryType <= 0 || entryType >= 13) {
                    pos += 10;
                } else {
                    pos += 2;
                    if (pos + 4 >= length) {
                        return -1;
                    }

                    int valueCount = ByteConverter.readInt(buffer, pos, 4, endian);
                    pos += 4;
                    if (pos + 4 >= length) {
                        return -1;
                    }

                    IfdEntry entry = new IfdEntry();
                    entry.tag = entryTag;
                    entry.type = entryType;
                    entry.count = valueCount;
                    int unitSize = elementSizes[entryType];
                    // Total value size from the type table. For example, type 3 (2 bytes each)
                    // with count 2 gives 4 and fits inline, while count 3 gives 6 and is read from
                    // the offset.
                    entry.size = (unitSize * valueCount);
                    // Larger values and the three pointer tags go through loadValue. When it
                    // fails, only this entry is dropped and parsing continues with the next one.
                    if ((entry.size > 4) || (entryTag == 34853) || (entryTag == 34665)
                            || (entryTag == 40965)) {
                        // Value (or sub-IFD) lives elsewhere; the field holds its offset
                        if (loadValue(buffer, length, entry,
                                ByteConverter.readInt(buffer, pos, 4, endian))) {
                            target.add(entry);
                        }
                    } else {
                        // Values of 4 bytes or fewer sit in the value field itself. They are kept
                        // as its raw 4 bytes in file byte order, so serializeIfd can copy them
                        // back unchanged.
                        entry.rawValue = new byte[4];
                        entry.rawValue[0] = buffer[pos];
                        entry.rawValue[1] = buffer[(pos + 1)];
                        entry.rawValue[2] = buffer[(pos + 2)];
                        entry.rawValue[3] = buffer[(pos + 3)];
                        target.add(entry);
                    }

                    // Advances past the value field whichever branch ran, completing the 12 bytes.
                    pos += 4;
                }
            }
        }

        return pos;
    }

    /**
     * Expects the 10-byte APP1 header first, then the TIFF header at offset 10: a 4-byte
     * byte-order marker and a 4-byte offset to the first IFD.
     */
    private void parseExif(byte[] exif) {
        boolean bool = false;
        int length = exif.length;
        if (14 < length) {
            int byteOrder = ByteConverter.readInt(exif, 10, 4, false);
            // Any other marker leaves entries empty and bigEndian false.
            if ((byteOrder == 1229531648) || (byteOrder == 1296891946)) {
                bigEndian = (byteOrder == 1229531648) ? true : bool;
                // The first IFD is parsed only when its offset is exactly 8, so it starts at
                // absolute offset 18, right after the TIFF header. A -1 result discards everything
                // gathered so far.
                if ((18 < length)
                        && (ByteConverter.readInt(exif, 14, 4, bigEndian) == 8)
                        && (parseIfd(exif, length, 18, bigEndian, entries) == -1)) {
                    entries = new ArrayList();
                }
            }
        }
    }

    private static void copyBytes(byte[] dest,
            byte[] src, int count, int destOffset) {
        System.arraycopy(src, 0, dest, destOffset, count);
    }

    /**
     * Fills entry from an out-of-line value and reports whether it should be kept. valueOffset is
     * relative to the TIFF header. Offsets of 0 or less, offsets at or past length, and an entry
     * that already holds rawValue are refused.
     */
    private boolean loadValue(byte[] buffer, int length,
            IfdEntry entry, int valueOffset) {
        boolean loaded;
        if ((valueOffset <= 0) || (valueOffset >= length)
                || (entry.rawValue != null)) {
            loaded = false;
        } else {
            loaded = true;
            // Offsets are relative to the TIFF header, which follows the 10-byte APP1 header
            int start = valueOffset + 10;
            // Pointer tags become child lists parsed at that position and are kept only if at
            // least one child was read. A -1 from the child parse is ignored, so children read
            // before the truncation remain.
            switch (entry.tag) {
                case 34665:
                    entry.children = new ArrayList();
                    parseIfd(buffer, length, start, bigEndian, entry.children);
                    loaded = entry.children.size() > 0;
                    break;
                case 34853:
                    entry.children = new ArrayList();
                    parseIfd(buffer, length, start, bigEndian, entry.children);
                    loaded = entry.children.size() > 0;
                    break;
                case 40965:
                    entry.children = new ArrayList();
                    parseIfd(buffer, length, start, bigEndian, entry.children);
                    loaded = entry.children.size() > 0;
                    break;
                default    :

                    // An index or size outside the buffer throws here, and the catch turns that
                    // into a dropped entry instead of a failed parse.
                    try {
                        // For an ASCII value of size 5 at start 110, a nonzero byte 114 followed
                        // by a zero byte 115 gives 6 copied bytes, while count stays 5.
                        if ((entry.type == 2)
                                && (buffer[(start + entry.size - 1)] != 0)) {
                            // ASCII value without terminator: include a following NUL if present
                            if (buffer[(start + entry.size)] == 0) {
                                entry.data = new byte[entry.size + 1];
                                System.arraycopy(buffer, start, entry.data, 0,
                                        entry.size + 1);
                            } else {
                                entry.data = new byte[entry.size];
                                System.arraycopy(buffer, start, entry.data, 0,
                                        entry.size);
                            }
                        } else {
                            entry.data = new byte[entry.size];
                            System.arraycopy(buffer, start, entry.data, 0,
                                    entry.size);
                        }
                    } catch (Exception e) {
                        loaded = false;
                    }

                    break;
            }
        }

        return loaded;
    }

    /**
     * Writes list as an IFD block: a 2-byte count, 12 bytes per entry and 4 zero bytes for the
     * next-IFD offset, followed by all out-of-line data and child IFDs in entry order. baseOffset
     * is where the block will sit relative to the TIFF header, so each written offset is
     * baseOffset + headerLength + the data bytes before it.
     */
    private byte[] serializeIfd(List list, int baseOffset) {
        if (list == null)
            return new byte[0];

        int entryCount = list.size();
        if (entryCount == 0)
            return new byte[0];
        // For 3 entries headerLength is 2 + 36 + 4 = 42. With baseOffset 8, the first out-of-line
        // value points to 50, and one that follows 6 data bytes points to 56.
        int headerLength = 2 + 12 * entryCount + 4;

        byte[] secondSegment = zeroBytes(headerLength);
        ByteConverter.writeInt(secondSegment, entryCount, 2, 0, bigEndian);

        ByteArrayOutputStream dataStream = new ByteArrayOutputStream(256);
        int dataLength = 0;
        for (int index = 0; index < entryCount; ++index) {
            IfdEntry eachEntry = (IfdEntry) list.get(index);
            int pos = 2 + 12 * index;
            ByteConverter.writeInt(secondSegment, eachEntry.tag, 2, pos, bigEndian);
            ByteConverter.writeInt(secondSegment, eachEntry.type, 2, pos + 2, bigEndian);
            ByteConverter.writeInt(secondSegment, eachEntry.count, 4, pos + 4, bigEndian);
            // rawValue takes precedence over data and children. An entry with none of the three
            // keeps a zero value field.
            if (eachEntry.rawValue != null) {
                copyBytes(secondSegment, eachEntry.rawValue, 4, pos + 8);
            } else {
                if (eachEntry.data != null) {
                    ByteConverter.writeInt(secondSegment, baseOffset + headerLength + dataLength, 4, pos + 8,
                            bigEndian);
                    dataStream.write(eachEntry.data, 0,
                            eachEntry.data.length);
                    dataLength += eachEntry.data.length;
                    // Skips the children check, so data and children of one entry are never both
                    // written.
                    continue;
                }
                if (eachEntry.children != null) {
                    // The child is serialized with the offset it will occupy, so its own data
                    // offsets come out right. An empty child list writes nothing and leaves the
                    // pointer zero.
                    byte[] childBytes = serializeIfd(eachEntry.children,
                            baseOffset + headerLength + dataLength);
                    if (childBytes.length != 0) {
                        ByteConverter.writeInt(secondSegment, baseOffset + headerLength + dataLength, 4, pos + 8,
                                bigEndian);
                        dataStream.write(childBytes, 0,
                                childBytes.length);
                        dataLength += childBytes.length;
                    }
                }
            }
        }

        byte[] dataBytes = dataStream.toByteArray();
        byte[] result = new byte[headerLength + dataBytes.length];
        System.arraycopy(secondSegment, 0, result, 0, headerLength);
        System.arraycopy(dataBytes, 0, result, headerLength, dataBytes.length);
        return result;
    }

    /**
     * Linear search returning the first entry with tagId, or null. Only the given list is
     * searched, not child IFDs.
     */
    private IfdEntry findEntry(int tagId, List list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            IfdEntry entry = (IfdEntry) list.get(i);
            if (entry.tag == tagId)
                return entry;
        }

        return null;
    }

    /**
     * Keeps the first 10 bytes for toBytes to reuse. Returns false for null or shorter input.
     */
    private boolean storeHeader(byte[] exif) {
        boolean bool = false;
        if ((exif != null) && (exif.length >= 10)) {
            header = new byte[10];
            System.arraycopy(exif, 0, header, 0, 10);
            bool = true;
        }

        return bool;
    }

    private byte[] zeroBytes(int length) {
        byte[] info = new byte[length];
        for (int i = 0; i < length; ++i) {
            info[i] = 0;
        }
        return info;
    }


    /**
     * Returns the existing entry for a supported tag, or inserts an empty one at its sorted
     * position; any other tag yields null. Four tags live directly in the first IFD, 36868 lives
     * in the Exif sub-IFD, and 34853 becomes a pointer entry with an empty child list. New leaf
     * entries carry type and count of -1 until the caller sets them.
     */
    private IfdEntry getOrCreateEntry(int tag) {
        IfdEntry result = null;
        if ((tag == 274) || (tag == 305) || (tag == 271) || (tag == 272)) {
            IfdEntry entry = result = findEntry(tag, entries);
            if (entry == null) {
                entry = new IfdEntry();
                entry.tag = tag;
                result = entry;
                entries.add(indexForTag(tag, entries), result);
            }


        } else if (tag == 36868) {
            // Lives in the Exif sub-IFD, which is created (with version "0220") when missing
            IfdEntry exifIfd = findEntry(34665, entries);
            // The pointer entry and its version child are created together, so the sub-IFD is
            // never written empty.
            if (exifIfd == null) {
                exifIfd = new IfdEntry();
                exifIfd.tag = 34665;
                exifIfd.count = 1;
                exifIfd.type = 4;
                exifIfd.children = new ArrayList();
                entries.add(indexForTag(34665, entries), exifIfd);
                IfdEntry versionEntry = new IfdEntry();
                versionEntry.tag = 36864;
                versionEntry.type = 7;
                versionEntry.count = 4;
                versionEntry.rawValue = new byte[4];
                versionEntry.rawValue[0] = 48;
                versionEntry.rawValue[1] = 50;
                versionEntry.rawValue[2] = 50;
                versionEntry.rawValue[3] = 48;
                exifIfd.children.add(indexForTag(36864, exifIfd.children),
                        versionEntry);
            }

            IfdEntry dateEntry = findEntry(36868, exifIfd.children);
            if (dateEntry == null) {
                dateEntry = new IfdEntry();
                dateEntry.tag = 36868;
                exifIfd.children.add(indexForTag(36868, exifIfd.children),
                        dateEntry);
            }

            result = dateEntry;
        } else if (tag == 34853) {
            IfdEntry gpsIfd = result = findEntry(34853, entries);
            if (gpsIfd == null) {
                gpsIfd = new IfdEntry();
                gpsIfd.tag = 34853;
                gpsIfd.count = 1;
                gpsIfd.type = 4;
                gpsIfd.children = new ArrayList();
                result = gpsIfd;

                entries.add(indexForTag(34853, entries), result);
            }
        }

        return result;
    }

    /**
     * Stores rotation in degrees as the orientation field. The rotation is rounded to the nearest
     * multiple of 90; 90, 180 and 270 map to 6, 3 and 8, and anything else, including 360, maps to
     * 1.
     */
    public void setOrientation(int rotation) {
        IfdEntry entry = getOrCreateEntry(274);
        if (entry != null) {
            entry.type = 3;
            entry.count = 1;
            entry.rawValue = zeroBytes(4);
            byte[] value = entry.rawValue;
            // Integer division truncates toward zero. For example, 100 gives 145/90 = 1, so 90 and
            // value 6; 350 gives 360 and value 1; -100 gives -55/90 = 0 and value 1.
            int rounded = (rotation + 45) / 90 * 90;
            int orientation = 1;
            switch (rounded) {
                case 90:
                    orientation = 6;
                    break;
                case 180:
                    orientation = 3;
                    break;
                case 270:
                    orientation = 8;
                    break;
            }
            // The 2-byte value goes in the first two bytes of the field in the file's byte order,
            // and the other two stay zero.
            ByteConverter.writeInt(value, orientation, 2, 0, bigEndian);
        }
    }

    /**
     * Returns the full segment: header, 8-byte TIFF header, then the serialized first IFD. It
     * returns an empty array when there are no entries or they serialize to nothing.
     */
    public byte[] toBytes() {
        if (entries.size() == 0) {
            return new byte[0];
        }
        // header is null only when the constructor got null or fewer than 10 bytes. In that case
        // entries can exist only through setOrientation.
        if (header == null) {
            // APP1 marker (0xFFE1), segment length, then the "Exif" identifier
            header = zeroBytes(10);
            this.header[0] = -1;
            this.header[1] = -31;
            ByteConverter.writeInt(header, 1165519206, 4, 4, false);
        }

        byte[] tiffHeader = zeroBytes(8);
        ByteConverter.writeInt(tiffHeader, bigEndian ? 1229531648 : 1296891946, 4, 0, false);
        // The first IFD is always placed right after the 8-byte TIFF header, matching the base of
        // 8 passed to serializeIfd.
        ByteConverter.writeInt(tiffHeader, 8, 4, 4, bigEndian);

        byte[] body = serializeIfd(entries, 8);
        if (body.length != 0) {
                // 18 covers the 10-byte header and the 8-byte TIFF header. The length field
                // excludes the 2-byte marker: a 42-byte body gives 60 in total and a length of 58,
                // overwriting any stored value.
                int totalLength = body.length + 2 + 8 + 8;
                ByteConverter.writeInt(header, totalLength - 2, 2, 2, false);

                byte[] result = new byte[totalLength];
                System.arraycopy(header, 0, result, 0, 10);
                System.arraycopy(tiffHeader, 0, result, 10, 8);
                System.arraycopy(body, 0, result, 18, body.length);
                return result;
        }

        return new byte[0];
    }
}
