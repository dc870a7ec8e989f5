/*
 * Reading and copying go through copyStream with an 8192-byte buffer; readBytes holds the whole
 * file in memory, and readText decodes those bytes as UTF-8.
 */
package us.renbenix.edit.sdk.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copying, directories and reading bytes and text (UTF-8).
 */
public final class TextFileUtils {

    /**
     * Copies until the input reports end of stream; size must not exceed the buffer's length, and
     * neither stream is closed here.
     */
    public static void copyStream(InputStream in, OutputStream out, byte[] buffer, int size) throws IOException {
        int count;
        while ((count = in.read(buffer, 0, size)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    public static void copyFile(String src, String dst) throws IOException {
        // The file input stream opens here and copyToFile closes it.
        copyToFile(new FileInputStream(src), new File(dst));
    }

    /** Writes the stream to the file; both are closed afterwards. */
    public static void copyToFile(InputStream in, File target) throws IOException {
        // The outer try closes the input even when the output file cannot be opened; the output is
        // closed first.
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                copyStream(in, out, new byte[8192], 8192);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Creates the directory and its parents when missing. */
    public static void ensureDirectory(String path) {
        new File(path).mkdirs();
    }

    /**
     * An empty file gives an empty array; the stream is closed on success and on error.
     */
    public static byte[] readBytes(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out, new byte[8192], 8192);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static String readText(File file) throws IOException {
        return new String(readBytes(file.getPath()), "UTF-8");
    }
}
