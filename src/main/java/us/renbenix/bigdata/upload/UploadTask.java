/*
 * Drains queued records from the UploadManager singleton, POSTing each one through the
 * HttpUploader to a single URL and deleting a record only after a 0 result. The loop stops on the
 * first non-zero upload result or when no record is left. The final state picks the callback: no
 * record left calls onSuccess(null), a busy uploader (3) calls onInit(false), and other codes call
 * onError. Callbacks go through post, which queues them on the given Handler, or runs them inline
 * when the handler is null. The running flag makes a run that starts while another is in progress
 * return at once.
 */
package us.renbenix.bigdata.upload;

import android.content.Context;
import android.os.Handler;

import us.renbenix.bigdata.UploadManager;
import us.renbenix.bigdata.callback.Callback;
import us.renbenix.bigdata.callback.NoOpCallback;
import us.renbenix.bigdata.result.UploadResult;
import us.renbenix.common.log.Logger;

public class UploadTask implements Runnable {
    private final HttpUploader uploader;
    private final Context context;
    private Handler handler;
    private String url = "";
    private int state = 0;
    /**
     * Set while run is draining records; a call that finds it set returns without doing anything.
     */
    private boolean running = false;

    Callback callback;

    public UploadTask(HttpUploader param, String serverUrl, Context context, Handler handler, Callback callback) {
        this.uploader = param;
        this.url = serverUrl;
        this.context = context;
        this.handler = handler;
        this.callback = callback;

        // A null callback is replaced so that the post helpers have a target.
        if (this.callback == null) {
            this.callback = new NoOpCallback();
        }
    }

    private void postRetry() {
        if (callback != null) {
            RetryRunnable r = new RetryRunnable(this);
            post(handler, r);
        }
    }

    /**
     * With a handler, the runnable runs later on the handler's thread; without one, it runs
     * synchronously inside run.
     */
    private static void post(Handler handler, Runnable r) {
        if (handler == null) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private void postError(Throwable error, UploadResult result) {
        if (callback != null) {
            ErrorRunnable r = new ErrorRunnable(this, error, result);
            post(handler, r);
        }
    }

    private void postResult(boolean result) {
        if (callback != null) {
            ResultRunnable r = new ResultRunnable(this, result);
            post(handler, r);
        }
    }

    @Override
    public void run() {
        if (running) return;
        running = true;
        state = 0;
        try {
            if (uploader == null || url == null || context == null) {
                Logger.error("BDUploadTask data is error");
                postError(null, UploadResult.TYPES_CHECKER_NULL);
                return;
            }
            while (state == 0) {
                // Example: with three records where the second gets HTTP 500, the first is
                // deleted, upload returns 2 for the second, the loop ends without deleting it, and
                // onError(null, TYPES_REQUEST_ERROR) fires.
                byte[] data = UploadManager.getInstance().getNextRecord(context);
                if (data == null) {
                    state = 1;// 获取不到记录,传送文件完成
                    this.running = false;
                    break;
                }
                state = uploader.upload(url, data);
                if (state == 0) {
                    // deleteRecord takes no argument, so it is called right after the successful
                    // upload and before the next getNextRecord.
                    UploadManager.getInstance().deleteRecord();
                }
            }
            this.running = false;
        } catch (Exception e) {
            Logger.error("BDUploadTask is error");
            this.running = false;
            postError(e, UploadResult.TYPES_CHECKER_NULL);
            return;
        }

        if (state == 0) {
            postResult(true);
        } else if (state == 1) {
            // Reached when getNextRecord returned null; RetryRunnable reports this through
            // onSuccess(null).
            postRetry();
        } else if (state == 3) {
            postResult(false);
        } else {
            // Any other code, such as 2 from a failed POST, counts as a request error. After an
            // exception this block does not run, so the error is reported once.
            postError(null, UploadResult.TYPES_REQUEST_ERROR);
        }
    }
}
