/*
 * Static helpers for log files: parse a float with a fallback, collect file paths by extension,
 * gzip a log into a sibling ".gz" file, decide by a size threshold whether a log should be
 * uploaded, and load the gzipped bytes. readGzipBytes chains the steps, calling gzipFile and then
 * reading the whole ".gz" file into memory. shouldUpload takes its threshold in KB from
 * LogManager, which BigDataUploader sets from the upload configuration.
 */
package us.renbenix.bigdata;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import us.renbenix.bigdata.log.LogManager;
import us.renbenix.common.log.Logger;

/**
 * tools for gzip.
 *
 */
public class BigDataUtils {

    /**
     * parse str to float value.
     *
     * @param str          str
     * @param defaultValue default value
     * @return float value
     */
    public static float parseFloat(String str, float defaultValue) {
        float result = defaultValue;
        try {
            // Null or malformed text throws inside valueOf and leaves the default, e.g. "abc" with
            // default 1 returns 1.0.
            result = Float.valueOf(str);
        } catch (Exception ex) {
            // ignore
        }
        return result;
    }

    /**
     * list all files by filename extension
     *
     * @param fileDirectory directory
     * @param fileExt       extension of file
     * @param iscurdir      iscurdir
     * @return files
     */
    public static List listFiles(String fileDirectory, String fileExt, boolean iscurdir) {
        // Returns a raw List of absolute path Strings.
        return collectFiles(new ArrayList(), new File(fileDirectory), fileExt, iscurdir);
    }

    /**
     * collect files in the list
     *
     * @param filepath
     * @param file
     * @param fileExt
     * @param iscurdir
     * @return
     */
    private static List collectFiles(List filepath, File file, String fileExt, boolean iscurdir) {
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                // With iscurdir false only direct file children are visited and subdirectories are
                // skipped; with true the walk goes into every level.
                if (iscurdir || files[i].isFile()) {
                    collectFiles(filepath, files[i], fileExt, iscurdir);
                }
            }
        } else {
            String tmppath = file.getAbsolutePath();
            if (fileExt == null || "".equals(fileExt)) {
                // Without an extension filter every file path is added.
                filepath.add(tmppath);
            } else {
                int extindex = tmppath.lastIndexOf(".");
                if (-1 != extindex) {
                    // The extension is whatever follows the last dot of the whole absolute path,
                    // matched case-sensitively with no leading dot: "/d/a.log" matches "log",
                    // while "/d/x.y/file" yields "y/file".
                    tmppath = tmppath.substring(extindex + 1, tmppath.length());
                    if (tmppath.equals(fileExt)) {
                        filepath.add(file.getAbsolutePath());
                    }
                }
            }
        }

        return filepath;
    }

    /**
     * GZIP File
     *
     * @param fileName fileName
     * @return true/false
     * @throws IOException
     */
    public static boolean gzipFile(String fileName) throws IOException {
        boolean isGZ = true;
        File file = new File(fileName);
        if (file.exists()) {
            String gzFilePath = fileName + ".gz";
            File file2 = new File(gzFilePath);
            // An existing ".gz" counts as success and is not rebuilt, even if the source file has
            // changed since.
            if (file2.exists()) {
                Logger.info("gzip OK");
                return isGZ;
            }
            //file to gzip
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(fileName), "UTF-8"));
            BufferedOutputStream out = new BufferedOutputStream(new GZIPOutputStream(
                    new FileOutputStream(gzFilePath)));
            int c;
            // Text is decoded as UTF-8 one char at a time and each char is written back as UTF-8
            // into the gzip stream.
            while ((c = reader.read()) != -1) {
                out.write(String.valueOf((char) c).getBytes("UTF-8"));
            }
            reader.close();
            // Closing the output finishes the gzip trailer, which must happen before the file is
            // read back below.
            out.close();
            //check
            BufferedReader br2 = new BufferedReader(new InputStreamReader(new GZIPInputStream(
                    new FileInputStream(gzFilePath)), "UTF-8"));
            String line;
            // The check reads the archive back and prints each line to standard output; a corrupt
            // stream throws IOException to the caller.
            while ((line = br2.readLine()) != null) {
                System.out.println(line);
            }
            br2.close();
            File file3 = new File(gzFilePath);
            // The result depends only on whether the ".gz" file exists afterwards.
            if (file3.exists()) {
                Logger.info("gzip OK");
            } else {
                isGZ = false;
            }
        } else {
            Logger.info("file not exists");
            isGZ = false;
        }
        return isGZ;
    }

    /**
     * should upload file when it does not exist or its size is greater than threshold.
     *
     * @return true/false
     */
    public static boolean shouldUpload(String fileDir, String fileName) {
        boolean result = false;
        // Example: with threshold 1.0 the limit is 1024 bytes, so a 2000-byte log returns true and
        // a 500-byte one false; a missing file returns true and an IOException returns false.
        String filePath = fileDir + File.separator + fileName;
        float threshold = LogManager.getInstance().getThreshold();
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                Logger.info(" log file not exist ");
                result = true;
                return result;
            }
            FileInputStream fis = new FileInputStream(file);
            // available() is taken as the size of the local file.
            int size = fis.available(); // Byte
            fis.close();
            Logger.info(" log file size: " + size);
            if (size > (threshold * 1024)) {
                Logger.info("----------------------------------> uploadFile ");
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * read gzip file bytes.
     */
    public static byte[] readGzipBytes(String fileName) {
        byte[] bytes = null;

        // Every failure path returns null, never an empty array.
        if (fileName == null) {
            Logger.error("log file not exist");
            return bytes;
        }

        File logFile = new File(fileName);
        if (!logFile.exists()) {
            Logger.error("log file not exist");
            return bytes;
        }

        String gzfileName = fileName + ".gz";
        try {
            // May reuse an existing ".gz" without recompressing.
            boolean gzipSuccess = BigDataUtils.gzipFile(fileName);
            if (!gzipSuccess) {
                Logger.error("log gzip file not exist");
                return bytes;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return bytes;
        }

        File gzFile = new File(gzfileName);
        if (!gzFile.exists()) {
            Logger.error("log.gz file not exist");
            return bytes;
        }

        try {
            RandomAccessFile raFile = new RandomAccessFile(gzFile, "r");
            // The whole archive is loaded into one array sized from the file length cast to int.
            bytes = new byte[(int) raFile.length()];
            raFile.read(bytes);
            raFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
