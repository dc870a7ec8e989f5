/*
 * Thread that drains one key's queue and appends each line to an app-private file, opening the
 * stream lazily. Before each write, BigDataUtils.shouldUpload decides whether the current file is
 * ready. If it is, the stream is closed, a new name comes from UploadManager, and the listener is
 * told true. When the loop ends, by interruption or any exception, shutdown closes the stream and
 * reports to the manager so its running count drops.
 */
package us.renbenix.bigdata.log;

import android.content.Context;

import java.io.PrintStream;
import java.util.concurrent.ArrayBlockingQueue;

import us.renbenix.bigdata.BigDataUtils;
import us.renbenix.bigdata.UploadManager;
import us.renbenix.common.log.Logger;

public class LogWriter extends Thread {

    private WriterListener listener;
    private Context context = null;
    protected LogManager manager = null;
    protected String key = null;
    protected ArrayBlockingQueue queue = null;
    protected String fileName = null;
    private PrintStream stream = null;
    protected String lastMessage = null;
    private volatile boolean stopped = false;  // control thread shutdown

    /**
     * Reads the queue and file name from the manager's maps, so both must already be registered
     * under this key.
     */
    public LogWriter(Context context, LogManager manager, String key) {
        this.manager = manager;
        this.context = context;
        this.key = key;
        this.queue = (ArrayBlockingQueue) manager.getQueues().get(key);
        this.fileName = (String) manager.getFileNames().get(key);
    }

    /**
     * After rotation, the stream is null, so writeLine reopens under the new name. The manager's
     * fileNames map keeps the old name.
     */
    private void rotateFile() {
        if (context == null || this.fileName == null) {
            return;
        }
        String filePath = context.getFilesDir().getPath();
        if (!BigDataUtils.shouldUpload(filePath, fileName)) {
            return;
        }
        // rotate stream
        if (stream != null) {
            stream.close();
            stream = null;
        }
        fileName = UploadManager.getInstance().createFileName(context);
        if (listener != null) {
            listener.onFinished(true);
        }
    }

    protected void shutdown() {
        Logger.info("doShutdown enter");
        Logger.debug("last msg=" + lastMessage);
        if (stream != null) {
            Logger.debug("close PrintWriter with file path=" + fileName);
            stream.close();
            stream = null;
        }
        manager.onServiceShutdown(key);
    }

    protected void writeLine(String msg) {
        rotateFile();
        if (stream == null) {
            try {
                // MODE_APPEND makes a reopen of the same name continue the file; with autoflush
                // off, lines are buffered until the stream is closed.
                stream = new PrintStream(context.openFileOutput(fileName, Context.MODE_PRIVATE | Context.MODE_APPEND), false, "UTF-8");
            } catch (Exception e) {
                Logger.error(" " + e);
            }
        }
        if (stream != null) {
            stream.println(msg);
        }
    }

    public void setListener(WriterListener listener) {
        this.listener = listener;
    }

    /**
     * take blocks until a line arrives, so this loop exits only through InterruptedException;
     * interrupting the thread is what ends the writer.
     */
    protected void consumeQueue() throws InterruptedException {
        Logger.debug("doWork enter");
        while (true) {
            lastMessage = (String) queue.take();
            Logger.debug("take msg " + lastMessage);
            writeLine(lastMessage);
        }
    }

    @Override
    public final void run() {
        Logger.info("run enter");
        // The finally block runs shutdown on every exit, so the manager's count is decremented
        // even after an error.
        try {
            while (!stopped) {
                consumeQueue();
            }
        } catch (Exception e) {
            Logger.error("run has been interrupted");
        } finally {
            shutdown();
        }
    }
}
