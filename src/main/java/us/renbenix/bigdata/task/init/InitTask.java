/*
 * Runnable that calls InitClient.requestInit on a URL and reports through the callback, either
 * inline or on the Handler's thread. A null client or URL gives a TYPES_CHECKER_NULL error and
 * stops. An exception gives TYPES_CHECKER_NULL with that exception, then also TYPES_REQUEST_ERROR,
 * as does a false result. Unless stopped early, the success notifier is then posted, and it calls
 * onInit only for true.
 */
package us.renbenix.bigdata.task.init;

import android.os.Handler;

import us.renbenix.bigdata.callback.Callback;
import us.renbenix.bigdata.callback.NoOpCallback;
import us.renbenix.bigdata.result.UploadResult;
import us.renbenix.common.log.Logger;

public class InitTask implements Runnable {
    private final InitClient client;
    private final String url;
    private Handler handler;
    /**
     * Package-private so the notifiers can reach it, and never null once the constructor finishes.
     */
    Callback callback;
    public InitTask(InitClient client, String url, Handler handler, Callback callback) {
        this.client = client;
        this.url = url;
        this.handler = handler;
        this.callback = callback;
        if(this.callback == null) {
            this.callback = new NoOpCallback();
        }
    }
    /**
     * With a null handler, the notifier runs synchronously on the thread running this task.
     */
    private static void post(Handler handler, Runnable r) {
        if (handler == null) {
            r.run(); // direct invocation
        } else {
            handler.post(r);
        }
    }
    private void notifyError(Throwable throwable, UploadResult errorType) {
        Callback callback = this.callback;
        if (callback != null) {
            final InitErrorNotifier errorNotifier = new InitErrorNotifier(this, throwable, errorType);
            post(handler, errorNotifier);
        }
    }
    private void notifyResult(boolean initResult) {
        Callback callback = this.callback;
        if (callback != null) {
            final InitSuccessNotifier successNotifier = new InitSuccessNotifier(this, initResult);
            post(handler, successNotifier);
        }
    }
    @Override
    public void run() {
        boolean initResult;
        try {
            if(client == null || url == null) {
                Logger.error("data error ");
                notifyError(null, UploadResult.TYPES_CHECKER_NULL);
                return;
            }
            initResult = client.requestInit(url);
        } catch (Exception e) {
            Logger.error("BDUploadInitTask is error");
            notifyError(e, UploadResult.TYPES_CHECKER_NULL);
            initResult = false;
        }
        // Also reached after a caught exception, so that path reports two errors: first with the
        // exception, then this one.
        if(!initResult) {
            notifyError(null, UploadResult.TYPES_REQUEST_ERROR);
        }
        // Posted whether or not init succeeded; the notifier itself filters out false.
        notifyResult(initResult);
    }
}
