/*
 * Parses an EXIF segment held in a byte array whose first 10 bytes are the segment header and
 * whose TIFF header starts at offset 10, builds a tree of IfdEntry objects, lets callers set
 * orientation, make and model, and writes the tree back as a complete segment. The constructor
 * copies the header, then parseHeader walks IFD0 through parseIfd, which calls loadValue to read
 * out-of-line values and to recurse into sub-IFDs. The setters go through getOrCreateEntry, and
 * toBytes recomputes every offset with serializeIfd. The byte-order flag found while parsing is
 * shared by every later read and write.
 */
package us.renbenix.edit.sdk.core.utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Offsets stored inside the TIFF structure count from byte 10, the start of the TIFF header, which
 * is why loadValue adds 10 and toBytes places IFD0 at absolute byte 18.
 */
public class ExifData {
    /**
     * Bytes per component for each TIFF type code, indexed directly by the code read from an
     * entry; index 0 is a filler so codes 1 to 12 line up, and parseIfd skips any code outside
     * that range. Example: type 5 with count 2 gives a size of 16.
     */
    private static final int[] typeSizes = {
            0,
            1,  // byte
            1,  // ascii
            2,  // short
            4,  // long
            8,  // rational
            1,  // signed byte
            1,  // undefined
            2,  // signed short
            4,  // signed long
            8,  // signed rational
            4,  // float
            8,  // double
    };

    private String logTag = ExifData.class.getSimpleName();

    /**
     * First 10 bytes of the input, reused by toBytes with only its length field at offset 2
     * rewritten; stays null when the input is null or shorter than 10 bytes, and toBytes then
     * builds a new one.
     */
    private byte[] header = null;
    /**
     * Root IFD entries in file order after parsing; inserts through findIndex keep them in tag
     * order only when the list is already sorted. Replaced by an empty list when IFD0 fails to
     * parse.
     */
    private List entries = new ArrayList();
    /**
     * Set by parseHeader from the byte-order word and passed to every readInt and writeInt, so the
     * output uses the input's byte order; stays false when no valid TIFF header is found.
     */
    private boolean bigEndian = false;

    /**
     * Parsing only runs when a header was copied; otherwise the object starts empty and toBytes
     * returns an empty array until a setter adds an entry.
     */
    public ExifData(byte[] jpegBytes) {
        if (copyHeader(jpegBytes)) {
            parseHeader(jpegBytes);
        }
    }

    /**
     * Returns the position of the first entry whose tag is greater than or equal to tag, or the
     * list size when there is none, so an insert there keeps a sorted list sorted. Example: with
     * tags 0x010f and 0x0131, tag 0x0112 gives 1.
     */
    private int findIndex(int tag, List items) {
        int index = 0;
        for (int size = items.size(); index < size; index++) {
            IfdEntry temp = (IfdEntry) items.get(index);
            if (temp.tag >= tag) {
                return index;
            }
        }
        return index;
    }

    /*
     * exif建立索引
     */
    private int parseIfd(byte[] jpegBytes, int endOfJpeg, int ifdStart,
                         boolean bigEndian, List results) {
        // An IFD begins with a 2-byte entry count, so those bytes must lie inside the array; -1
        // tells the caller to throw away what was read.
        if ((ifdStart + 2) >= endOfJpeg) {
            // 查找的长度超过了jpeg文件的长度，则退出exif标记信息.
            return -1;
        }

        //exif标记中有多少个参数.
        int numEntries = ImageUtils.readInt(jpegBytes, ifdStart, 2,
                bigEndian);

        if (numEntries > 1024) {
            // 参数个数过大
            return -1;
        }

        // nextIfd is the read cursor; each entry takes 12 bytes: a 2-byte tag, a 2-byte type, a
        // 4-byte count and a 4-byte value or offset.
        int nextIfd = ifdStart + 2;

        for (int i = 0; i < numEntries; i++) {
            //遍历各参数
            if ((nextIfd + 2) >= endOfJpeg) {
                // 查找的长度超过了jpeg文件的长度，则退出exif标记信息.
                return -1;
            }

            //获取参数名称及参数值.
            int tag = ImageUtils.readInt(jpegBytes, nextIfd, 2, bigEndian);

            // These tags are dropped by skipping the whole 12-byte entry, so they never reach
            // results and toBytes never writes them back.
            if (tag == 0x927C || tag == 0x2000 || tag == 0x00){
                nextIfd += 12;
                continue;
            }

            // From here each step checks the bounds before the next read and returns -1 if that
            // read would run past the array.
            nextIfd += 2;
            if ((nextIfd + 2) >= endOfJpeg) {
                return -1;
            }

            int type = ImageUtils.readInt(jpegBytes, nextIfd, 2, bigEndian);
            // An unknown type code skips the remaining 10 bytes of the entry, since the tag's 2
            // bytes are already consumed, and the entry is dropped.
            if (type <= 0 || type >= typeSizes.length) {
                nextIfd += 10;
                continue;
            }

            nextIfd += 2;
            if ((nextIfd + 4) >= endOfJpeg) {
                return -1;
            }

            int count = ImageUtils.readInt(jpegBytes, nextIfd, 4, bigEndian);
            nextIfd += 4;
            if ((nextIfd + 4) >= endOfJpeg) {
                return -1;
            }

            IfdEntry ent = new IfdEntry();
            ent.tag = tag;
            ent.type = type;
            ent.count = count;

            // If the data is small enough add the raw data directly to the IfdEntry.
            ent.size = typeSizes[type] * count;
            // A value of at most 4 bytes is stored inside the entry, so its 4 raw bytes are kept
            // as they are and written back unchanged; the three pointer tags always go to
            // loadValue because their 4 bytes are an offset to a sub-IFD. Example: type 3 with
            // count 1 gives size 2 and stays inline.
            if ((ent.size <= 4) && (tag != 0x8825) && (tag != 0x8769) && (tag != 0xa005)) {
                ent.rawValue = new byte[]{
                        jpegBytes[nextIfd], jpegBytes[nextIfd + 1],
                        jpegBytes[nextIfd + 2], jpegBytes[nextIfd + 3]
                };
                results.add(ent);
            } else {
                // Here the value field is an offset; an entry whose value cannot be loaded is left
                // out of results.
                int dataOffset = ImageUtils.readInt(jpegBytes, nextIfd, 4,
                        bigEndian);
                if (loadValue(jpegBytes, endOfJpeg, ent, dataOffset)) {
                    results.add(ent);
                }
            }
            nextIfd += 4;
        }
        // Returns the position just past the last entry, where the next-IFD offset would sit;
        // parseHeader only compares it with -1.
        return nextIfd;
    }

    /*
     * exif数据集.
     */
    private void parseHeader(byte[] jpegBytes) {
        int jpegLength = jpegBytes.length;
        if (14 < jpegLength) {
            // 长度大于14个字节.
            int endian = ImageUtils.readInt(jpegBytes, 10, 4, false);
            // Only the two TIFF byte-order words are accepted; bigEndian becomes true only for
            // 0x49492a00, and toBytes writes the word back from this flag, so the output gets the
            // same word. Any other value leaves entries empty.
            if (endian == 0x49492a00 || endian == 0x4d4d002a) {
                // 判断endian类型
                bigEndian = (endian == 0x49492a00);

                if (18 < jpegLength) {
                    int ifdOffset = ImageUtils.readInt(jpegBytes, 14, 4, bigEndian);
                    // Only an IFD0 offset of 8, meaning IFD0 directly follows the 8-byte TIFF
                    // header, is parsed; it then starts at absolute byte 18 (10 + 8). Any other
                    // offset leaves entries empty.
                    if (ifdOffset == 8) {
                        // Parse 0'th IFD
                        int ifd0End = parseIfd(jpegBytes, jpegLength, 18, bigEndian, entries);
                        // A failure anywhere in IFD0 discards every entry gathered so far, so
                        // partly read data is never written back.
                        if (ifd0End == -1) {
                            entries = new ArrayList();
                        } // Problem parsing the IFD.
                    }
                }
            }
        }
    }

    /**
     * Copies the first size bytes of src into dest at destStart; serializeIfd uses it to place an
     * entry's 4 inline bytes.
     */
    private static void copyInto(byte[] dest, byte[] src, int size, int destStart) {
        System.arraycopy(src, 0, dest, destStart, size);
    }

    /*
     * 获取exif显示参数.
     */
    private boolean loadValue(byte[] jpegBytes, int endOfJpeg,
                              IfdEntry OneEntry, int dataOffset) {
        // Offsets outside the array, and entries that already hold inline bytes, are rejected so
        // the caller drops the entry.
        if (dataOffset <= 0 || dataOffset >= endOfJpeg
                || OneEntry.rawValue != null) {
            return false;
        }

        boolean result = true;
        int tag = OneEntry.tag;
        switch (tag) {
            // For this and the two pointer tags below, the offset counts from the TIFF header, so
            // the sub-IFD is parsed from dataOffset + 10 into a new child list, and the entry is
            // kept only if at least one child was read. The return value of parseIfd is not
            // checked, so children read before a failure stay. Example: offset 38 is parsed from
            // byte 48.
            case 0x8769: {
                OneEntry.children = new ArrayList();
                parseIfd(jpegBytes, endOfJpeg, dataOffset + 10,
                        bigEndian, OneEntry.children);
                result = (OneEntry.children.size() > 0);
                break;
            }
            case 0x8825: {
                OneEntry.children = new ArrayList();
                parseIfd(jpegBytes, endOfJpeg, dataOffset + 10,
                        bigEndian, OneEntry.children);
                result = (OneEntry.children.size() > 0);
                break;
            }
            case 0xa005: {
                OneEntry.children = new ArrayList();
                parseIfd(jpegBytes, endOfJpeg, dataOffset + 10,
                        bigEndian, OneEntry.children);
                result = (OneEntry.children.size() > 0);
                break;
            }
            default:
                try {
                    // An ASCII value whose last counted byte is not zero but whose next byte is
                    // zero gets one extra byte so the terminator is copied too; data is then one
                    // byte longer than count. Example: count 4 followed by a zero byte copies 5
                    // bytes.
                    if (OneEntry.type == 2
                            && jpegBytes[dataOffset + 10 + OneEntry.size - 1] != 0) {
                        if (jpegBytes[dataOffset + 10 + OneEntry.size] == 0) {
                            // String size is off by 1
                            int stringValueLength = OneEntry.size + 1;
                            byte[] stringValue;
                            stringValue = new byte[stringValueLength];
                            System.arraycopy(jpegBytes, dataOffset + 10,
                                    stringValue, 0, stringValueLength);
                            OneEntry.data = stringValue;
                        } else {
                            byte[] stringValue;
                            stringValue = new byte[OneEntry.size];
                            System.arraycopy(jpegBytes, dataOffset + 10,
                                    stringValue, 0, OneEntry.size);
                            OneEntry.data = stringValue;
                        }
                    } else {
                        byte[] stringValue;
                        stringValue = new byte[OneEntry.size];
                        System.arraycopy(jpegBytes, dataOffset + 10,
                                stringValue, 0, OneEntry.size);
                        OneEntry.data = stringValue;
                    }
                } catch (Exception ex) {
                    // A value running past the end of the array throws an index exception during
                    // the copy, which marks the entry as not loaded so it is dropped.
                    result = false;
                }
                break;
        }
        return result;
    }

    /**
     * Writes one IFD as a 2-byte count, 12 bytes per entry and a 4-byte next-IFD offset left at
     * zero, followed by all out-of-line values and child IFDs. fixOffset is where this IFD starts
     * relative to the TIFF header, so each offset written is fixOffset plus the table size plus
     * the value bytes before it. Example: 3 entries at fixOffset 8 give a 42-byte table, so the
     * first value sits at 50. A null or empty list gives an empty array.
     */
    private byte[] serializeIfd(List list, int fixOffset) {
        if (list == null) {
            return new byte[0];
        }

        int numEntries = list.size();
        if (numEntries == 0) {
            return new byte[0];
        }

        int entryHeaderSize = 2 + numEntries * 12 + 4;
        byte[] buffer = zeroBytes(entryHeaderSize);

        ImageUtils.writeInt(buffer, numEntries, 2, 0, bigEndian);

        ByteArrayOutputStream values = new ByteArrayOutputStream(256);
        int valuesLen = 0;
        for (int i = 0; i < numEntries; i++) {
            IfdEntry entry = (IfdEntry) list.get(i);
            int dataOffset = 2 + i * 12;
            ImageUtils.writeInt(buffer, entry.tag, 2, dataOffset, bigEndian);
            ImageUtils.writeInt(buffer, entry.type, 2, dataOffset + 2, bigEndian);
            ImageUtils
                    .writeInt(buffer, entry.count, 4, dataOffset + 4, bigEndian);
            // Each entry is written from exactly one source, checked in this order: inline bytes,
            // out-of-line data, then a child IFD; an entry with none of them keeps a zero value
            // field.
            if (entry.rawValue != null) {
                copyInto(buffer, entry.rawValue, 4, dataOffset + 8);
            } else if (entry.data != null) {
                int newOffset = fixOffset + entryHeaderSize + valuesLen;
                ImageUtils.writeInt(buffer, newOffset, 4, dataOffset + 8, bigEndian);
                values.write(entry.data, 0, entry.data.length);
                valuesLen += entry.data.length;
            } else if (entry.children != null) {
                int newOffset = fixOffset + entryHeaderSize + valuesLen;
                // The child IFD is serialized with its own start as fixOffset so its inner offsets
                // come out right; if it serializes to nothing, this entry is still written but its
                // value field stays zero.
                byte[] rawData = serializeIfd(entry.children, newOffset);
                if (rawData.length != 0) {
                    ImageUtils.writeInt(buffer, newOffset, 4, dataOffset + 8,
                            bigEndian);
                    values.write(rawData, 0, rawData.length);
                    valuesLen += rawData.length;
                }
            }
        }

        // The values follow the entry table directly, and the table's last 4 bytes stay zero to
        // end the IFD chain.
        byte[] valuesBuffer = values.toByteArray();
        byte[] totalBuffer = new byte[valuesBuffer.length + entryHeaderSize];
        System.arraycopy(buffer, 0, totalBuffer, 0, buffer.length);
        System.arraycopy(valuesBuffer, 0, totalBuffer, buffer.length,
                valuesBuffer.length);
        return totalBuffer;
    }

    /**
     * Finds or creates the entry for tag in the IFD it belongs to, inserting new entries at their
     * tag-ordered position. Only the four root tags, 0x8825 and the two tags under 0x8769 are
     * handled; any other tag returns null, which the setters treat as nothing to do. A new root
     * entry keeps type and count at -1 until the caller sets them.
     */
    private IfdEntry getOrCreateEntry(int tag) {
        IfdEntry result = null;

        // Orientation, Software, Make, Model live in the root IFD
        boolean isRootTag = tag == 0x0112 || tag == 0x0131 || tag == 0x010f || tag == 0x0110;
        if (isRootTag) {
            result = findEntry(tag, entries);
            if (result == null) {
                result = new IfdEntry();
                result.tag = tag;
                entries.add(findIndex(tag, entries), result);
            }
        } else if (tag == 0x8825) {
            result = findEntry(tag, entries);
            if (result == null) {
                result = new IfdEntry();
                result.tag = 0x8825;
                result.count = 1;
                result.type = 4;
                result.children = new ArrayList();
                entries.add(findIndex(0x8825,
                        entries), result);
            }
        } else if (tag == 0x9004 || tag == 0x9003) {
            // These two tags live in the 0x8769 sub-IFD; if that pointer entry is missing it is
            // created with type 4, count 1 and a 0x9000 child holding 4 raw bytes, and the tag is
            // then found or added among its children.
            IfdEntry etif = findEntry(0x8769, entries);
            if (etif == null) {
                etif = new IfdEntry();
                etif.tag = 0x8769;
                etif.count = 1;
                etif.type = 4;
                etif.children = new ArrayList();
                entries
                        .add(
                                findIndex(0x8769,
                                        entries), etif);
                IfdEntry versionEntry = new IfdEntry();
                versionEntry.tag = 0x9000;
                versionEntry.type = 7;
                versionEntry.count = 4;
                versionEntry.rawValue = new byte[4];
                versionEntry.rawValue[0] = 0x30;
                versionEntry.rawValue[1] = 0x32;
                versionEntry.rawValue[2] = 0x32;
                versionEntry.rawValue[3] = 0x30;
                etif.children.add(findIndex(0x9000,
                        etif.children), versionEntry);
            }
            // A child created here has no value and keeps type and count at -1, so serializeIfd
            // writes it with a zero value field until a caller fills it in.
            result = findEntry(tag, etif.children);
            if (result == null) {
                result = new IfdEntry();
                result.tag = tag;
                etif.children.add(findIndex(tag, etif.children),
                        result);
            }
        }
        return result;
    }

    /**
     * Returns the first entry in list with this tag, or null; child lists are not searched.
     */
    private IfdEntry findEntry(int tag, List list) {
        for (int i = 0, count = list.size(); i < count; i++) {
            IfdEntry entry = (IfdEntry) list.get(i);
            if (entry.tag == tag) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Keeps the first 10 bytes as the segment header; null or shorter input returns false so the
     * constructor skips parsing.
     */
    private boolean copyHeader(byte[] original) {
        if (original == null || original.length < 10) {
            return false;
        }
        header = new byte[10];
        System.arraycopy(original, 0, header, 0, 10);
        return true;
    }

    /**
     * Returns a new array of the given length with every byte zero; used for buffers whose unused
     * fields must read as zero.
     */
    private byte[] zeroBytes(int length) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = 0;
        }
        return result;
    }

    /*
     * 设置旋转角度的exif属性.
     */
    public void setOrientation(int degree) {
        // The orientation is stored inline as one SHORT (type 3): 2 bytes written at offset 0 of
        // the 4 raw bytes in the parsed byte order, with the other 2 bytes zero. Any earlier value
        // of this entry is replaced.
        IfdEntry rotation = getOrCreateEntry(0x0112);
        if (rotation == null) {
            return;
        }

        rotation.type = 3;
        rotation.count = 1;
        rotation.rawValue = zeroBytes(4);

        ImageUtils.writeInt(rotation.rawValue, ImageUtils.degreeToOrientation(degree),
                2, 0, bigEndian);
    }

    /**
     * Null or empty input leaves the entry untouched.
     */
    public void setMake(String make) {
        if (make == null || "".equals(make)) {
            return;
        }
        IfdEntry mk = getOrCreateEntry(0x010f);
        if (mk == null) {
            return;
        }

        mk.type = 2;
        // getBytes uses the platform default charset; one zero byte is added as terminator, and
        // the length is raised to at least 5 so the value is over 4 bytes and must be stored
        // out-of-line, matching the offset serializeIfd writes for data. Example: a 2-character
        // name gives 3, padded to 5 with count 5.
        byte[] makeByte = make.getBytes();
        int filledLength = makeByte.length + 1;
        if (filledLength <= 4) {
            filledLength = 5;
        }

        byte[] makeBytes = zeroBytes(filledLength);
        System.arraycopy(makeByte, 0, makeBytes, 0, makeByte.length);

        mk.count = filledLength;
        mk.data = makeBytes;
        // rawValue is cleared because serializeIfd checks it before data and would otherwise keep
        // writing the old inline bytes.
        mk.rawValue = null;
    }

    /**
     * Builds the whole segment from the 10-byte header, the 8-byte TIFF header and IFD0 from
     * serializeIfd starting at offset 8; returns an empty array when there are no entries or IFD0
     * serializes to nothing.
     */
    public byte[] toBytes() {
        if (entries.size() == 0) {
            return new byte[0];
        }
        // Without a copied header a new one is built from the APP1 marker bytes and the signature
        // word at offset 4, with bytes 8 and 9 left zero.
        if (header == null) {
            header = zeroBytes(10);
            header[0] = (byte) 0xff;
            header[1] = (byte) 0xe1;
            ImageUtils.writeInt(header, 0x45786966, 4, 4, false);
        }

        byte[] middleBuffer = zeroBytes(8);
        // The byte-order word is written with a fixed flag and picked from bigEndian, so a parsed
        // array gets back its own word; the IFD0 offset after it uses bigEndian and is always 8.
        ImageUtils.writeInt(middleBuffer, bigEndian ? 0x49492a00
                : 0x4d4d002a, 4, 0, false);
        ImageUtils.writeInt(middleBuffer, 8, 4, 4, bigEndian);

        byte[] etifBuffer = serializeIfd(entries, 8);

        if (etifBuffer.length == 0) {
            return new byte[0];
        }

        // The length field at offset 2 counts everything after the 2-byte marker. Example: a
        // 100-byte IFD0 block gives 118 bytes in total and a length of 116.
        int totalLength = 18 + etifBuffer.length;
        int size = totalLength - 2;
        ImageUtils.writeInt(header, size, 2, 2, false);

        byte[] result = new byte[totalLength];
        System.arraycopy(header, 0, result, 0, 10);
        System.arraycopy(middleBuffer, 0, result, 10, 8);
        System.arraycopy(etifBuffer, 0, result, 18, etifBuffer.length);
        return result;
    }

    /**
     * Works like setMake for the 0x0110 entry: terminated with a zero byte, padded to at least 5
     * bytes, count set to the padded length, and inline bytes cleared so the new data is written.
     */
    public void setModel(String model) {
        if (model == null || "".equals(model)) {
            return;
        }

        IfdEntry mk = getOrCreateEntry(0x0110);
        if (mk == null) {
            return;
        }
        mk.type = 2;

        byte[] modelByte = model.getBytes();
        int filledLength = modelByte.length + 1;
        if (filledLength <= 4) {
            filledLength = 5;
        }

        byte[] modelBytes = zeroBytes(filledLength);
        System.arraycopy(modelByte, 0, modelBytes, 0, modelByte.length);

        mk.count = filledLength;
        mk.data = modelBytes;
        mk.rawValue = null;
    }
}
