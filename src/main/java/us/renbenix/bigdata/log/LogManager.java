/*
 * Singleton that owns, per key, a bounded message queue, a log file name and a LogWriter thread,
 * all kept in maps that the writers read back. initSingleQueue picks one key from stored
 * properties, persists it and builds its writer through initWithKeys; start must follow, since it
 * iterates the keys set there. writeLog timestamps a line and offers it to the current key's
 * queue, where the writer thread drains it to a file. Each writer calls onServiceShutdown as it
 * ends, and when the running count reaches zero, reset drops all maps, after which enqueue
 * discards messages.
 */
package us.renbenix.bigdata.log;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import us.renbenix.bigdata.UploadMode;
import us.renbenix.bigdata.config.ConfigStore;
import us.renbenix.common.log.Logger;

public class LogManager {
    /**
     * Incremented once per key on every start call and decremented per writer shutdown; reset runs
     * when it reaches zero.
     */
    protected AtomicInteger runningCount = new AtomicInteger(0); // running service count
    private String currentKey = "COMMON";
    private Set keys = null; // service name keys
    protected Map queues = null; // (key->queue)
    protected Map fileNames = null; // (key->fileName)
    protected Map threads = null; // (key->writer thread)
    private String uploadType = UploadMode.batchInQuantum.name(); // default type
    /**
     * Only stored and returned here, through setThreshold and getThreshold.
     */
    private float threshold = 2.0f;
    private String defaultUserId = "";
    private String userId = "";
    /**
     * Holds the most recently built writer; with several keys, earlier writers are reachable only
     * through the threads map.
     */
    private LogWriter writer;
    private String account = "";
    // for singleton mode
    private static LogManager instance = null;
    /**
     * Package-private so ManagerListener can read it when a writer reports.
     */
    UploadListener listener;

    private LogManager() {
    }

    /**
     * Locking on the class makes concurrent first calls create a single instance.
     */
    public static LogManager getInstance() {
        synchronized (LogManager.class) {
            if (instance == null) {
                instance = new LogManager();
            }
            return instance;
        }
    }

    /**
     * The queue and file name must be put in the maps before the LogWriter is built, because its
     * constructor reads both back by key. A key "COMMON" gives the file "bd_common.log"; the queue
     * holds at most 300 unread lines.
     */
    private void setupWriter(Context context, String key) {
        ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<String>(300);
        queues.put(key, queue);
        String fileName = "bd_" + key.toLowerCase(Locale.ENGLISH) + ".log";
        fileNames.put(key, fileName);
        writer = new LogWriter(context, this, key);
        writer.setListener(new ManagerListener(this));
        threads.put(key, writer);
    }

    /**
     * for single queue mode
     */
    private void enqueue(String message) {
        // Before init or after reset, messages are silently dropped.
        if (queues == null || currentKey == null) {
            return;
        }
        ArrayBlockingQueue queue = (ArrayBlockingQueue) queues.get(currentKey);
        if (queue != null) {
            // offer does not block: when 300 lines are waiting, the new line is dropped. The whole
            // line, including the uid and timestamp, is lowercased.
            queue.offer(message.toLowerCase(Locale.ENGLISH));
        }
    }

    private void reset() {
        Logger.info("clear enter");
        keys = null;
        if (queues != null) {
            queues.clear();
            queues = null;
        }
        if (fileNames != null) {
            fileNames.clear();
            fileNames = null;
        }
        if (threads != null) {
            threads.clear();
            threads = null;
        }
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * The on-start flag defaults to true when absent, so a fresh millisecond key, and thus a new
     * file, is used per init. The stored key is reused only when the mode is not batchOnStartup
     * and the flag is stored as "false".
     */
    public void initSingleQueue(Context context) {
        Logger.info("init with single queue mode");
        if (context == null) {
            return;
        }
        Set keys = new HashSet<String>();
        Properties prop = ConfigStore.load(context);
        String currentSinceMillis = String.valueOf(System.currentTimeMillis());
        currentKey = prop.getProperty("pref_upload_file_name", currentSinceMillis);

        // parse configs
        uploadType = prop.getProperty("pref_upload_type", UploadMode.batchInQuantum.name());
        boolean onStartup = Boolean.parseBoolean(prop.getProperty("pref_upload_on_start", String.valueOf(true)));
        if (UploadMode.batchOnStartup.name().equals(uploadType) || onStartup) {
            currentKey = currentSinceMillis;
        }
        // Persisting the chosen key lets the next init reuse it, and the key is also recorded as
        // the account.
        prop.setProperty("pref_upload_file_name", currentKey);
        setAccount(currentKey);
        ConfigStore.save(context, prop);
        keys.add(currentKey);
        initWithKeys(context, keys);
    }

    public void initWithKeys(Context context, Set keys) {
        Logger.info("init with keys=" + keys.toString());
        // An empty set returns early, leaving any earlier maps and keys in place.
        if (keys.size() == 0) {
            return;
        }
        this.keys = keys;
        queues = new HashMap();
        fileNames = new HashMap();
        threads = new HashMap();
        Iterator iter = this.keys.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            setupWriter(context, key);
        }
    }

    /**
     * The key is only logged. The guard keeps the count from going below zero.
     */
    public void onServiceShutdown(String key) {
        Logger.info("onServiceShutdown enter, key=" + key);
        if (runningCount.get() > 0) {
            runningCount.getAndDecrement();
        }
        Logger.debug("omRunningServiceCount=" + runningCount.get());
        if (runningCount.get() == 0) {
            reset();
        }
    }

    /**
     * With key null and message "uid:u1 event_id:open", the queued line is "<millis> uid:u1
     * event_id:open"; with key "app", it is "<millis>_app uid:u1 event_id:open".
     */
    public void writeLog(String key, String message) {
        if (key != null) {
            message = System.currentTimeMillis() + "_" + key + " " + message;
        } else {
            message = System.currentTimeMillis() + " " + message;
        }
        enqueue(message);
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Map getFileNames() {
        return fileNames;
    }

    public void setDefaultUserId(String defaultUserId) {
        this.defaultUserId = defaultUserId;
    }

    public Map getQueues() {
        return queues;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * An empty user id is replaced by the default on first read, and that value then sticks until
     * setUserId is called again.
     */
    public String getUserId() {
        if (userId.equals("")) {
            userId = defaultUserId;
        }
        return userId;
    }

    public void setUploadType(String type) {
        this.uploadType = type;
    }

    public float getThreshold() {
        return this.threshold;
    }

    public String getUploadType() {
        return uploadType;
    }

    /**
     * Counts each key on every call, whether or not its thread was started now.
     */
    public void start() {
        Logger.info("start enter");
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            LogWriter writer = (LogWriter) threads.get(key);
            // Skips threads already running, since Thread.start throws if called on a live thread.
            if (writer != null && !writer.isAlive()) {
                writer.start();
            }
            runningCount.getAndIncrement();
        }
    }
}
