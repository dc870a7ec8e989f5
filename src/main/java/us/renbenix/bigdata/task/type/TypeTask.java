/*
 * Runnable that calls TypeFetcher.fetch on a URL and reports through the callback, either inline
 * or on the Handler's thread. A null fetcher or URL gives a TYPES_CHECKER_NULL error and stops. An
 * exception gives TYPES_CHECKER_NULL with that exception, and any null result, including after an
 * exception, then gives TYPES_SERVER_INFO_NULL. Unless stopped early, the success notifier is
 * posted, and it calls back only for a non-null config.
 */
package us.renbenix.bigdata.task.type;

import android.os.Handler;

import us.renbenix.bigdata.UploadConfig;
import us.renbenix.bigdata.callback.Callback;
import us.renbenix.bigdata.callback.NoOpCallback;
import us.renbenix.bigdata.result.UploadResult;
import us.renbenix.common.log.Logger;

public class TypeTask implements Runnable{
    private final TypeFetcher fetcher;
    private final String url;
    private Handler handler;
    /**
     * Package-private so the notifiers can reach it, and replaced by NoOpCallback when null, so it
     * is never null after construction.
     */
    Callback callback;
    public TypeTask(TypeFetcher fetcher, String url, Handler handler, Callback callback) {
        this.fetcher = fetcher;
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
            r.run();
        } else {
            handler.post(r);
        }
    }


    private void notifyError(Throwable error, UploadResult errorType) {
        Callback callback = this.callback;
        if (callback != null) {
            final TypeErrorNotifier errorNotifier = new TypeErrorNotifier(this, error, errorType);
            post(handler, errorNotifier);
        }
    }

    private void notifySuccess(UploadConfig type) {
        Callback callback = this.callback;
        if (callback != null) {
            final TypeSuccessNotifier successNotifier = new TypeSuccessNotifier(this, type);
            post(handler, successNotifier);
        }
    }

    @Override
    public void run(){
        UploadConfig type;
        try {
            if(this.fetcher == null || this.url == null){
                Logger.error("BDGetTypeTask data is error");
                notifyError(null, UploadResult.TYPES_CHECKER_NULL);
                return;
            }
            type = this.fetcher.fetch(this.url);
        } catch (final Exception e) {
            Logger.error("BDGetTypeTask is error");
            notifyError(e, UploadResult.TYPES_CHECKER_NULL);
            type = null;
        }
        // A null config, whether fetch returned null or threw, is reported here as missing server
        // info.
        if(type == null){
            notifyError(null, UploadResult.TYPES_SERVER_INFO_NULL);
        }
        // Posted even for null; TypeSuccessNotifier skips its calls in that case.
        notifySuccess(type);
    }
}
