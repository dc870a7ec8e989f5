package us.renbenix.edit.sdk.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copying, directories and reading text (UTF-8).
 */
public final class TextFileUtils {

    public static void copyStream(InputStream in, OutputStream out, byte[] buffer, int size) throws IOException {
        int count;
        while ((count = in.read(buffer, 0, size)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    public static void copyFile(String src, String dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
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

    public static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out, new byte[8192], 8192);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
