package us.renbenix.bigdata;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;

import us.renbenix.bigdata.log.LogManager;

/**
 * Names the log files and hands the finished ones out, oldest first, for upload. A file leaves
 * only through deleteRecord, after its upload went through.
 */
public class UploadManager {
    private static UploadManager instance;
    /**
     * The file being written, which is not handed out.
     */
    private volatile String fileName;
    /**
     * The last key handed out; keys only grow.
     */
    private long lastKey;
    /**
     * The path handed out by getNextRecord, held until deleteRecord or cancel.
     */
    private String record;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * A new name after the time in milliseconds, later than the last one even when a burst of
     * lines fills a file within the same millisecond.
     */
    public synchronized String createFileName(Context context) {
        // Two calls within millisecond 1000 give bd_1000.log and bd_1001.log.
        lastKey = Math.max(System.currentTimeMillis(), lastKey + 1);
        fileName = "bd_" + lastKey + ".log";
        return fileName;
    }

    /**
     * The oldest finished log file, gzipped; null when there is none.
     */
    public synchronized byte[] getNextRecord(Context context) {
        // Before the first rotation the writer uses the file of the manager's key.
        String current = fileName != null ? fileName : "bd_" + LogManager.getInstance().getAccount() + ".log";
        List files = BigDataUtils.listFiles(context.getFilesDir().getPath(), "log", false);
        // Sorting by name matches age while the keys have the same number of digits.
        Collections.sort(files);
        // A record not deleted before this call is dropped from hand; its file stays.
        record = null;
        for (Object path : files) {
            // The file being written is skipped.
            if (!new File((String) path).getName().equals(current)) {
                record = (String) path;
                return BigDataUtils.readGzipBytes(record);
            }
        }
        return null;
    }

    public synchronized void deleteRecord() {
        if (record != null) {
            // Any ".gz" file beside the log goes with it.
            new File(record + ".gz").delete();
            new File(record).delete();
            record = null;
        }
    }

    /**
     * Drops the record in hand; its file stays for the next upload.
     */
    public synchronized void cancel() {
        record = null;
    }
}
