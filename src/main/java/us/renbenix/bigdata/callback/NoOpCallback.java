/*
 * Implements the callback with empty methods, and the init and type tasks substitute it when given
 * a null callback, so their notifiers can call it without null checks.
 */
package us.renbenix.bigdata.callback;

import us.renbenix.bigdata.UploadConfig;
import us.renbenix.bigdata.result.UploadResult;

public class NoOpCallback implements Callback {


    @Override
    public void onError(Throwable throwable, UploadResult errorType) {
        // no op
    }

    @Override
    public void onSuccess(UploadConfig type) {
        // no op
    }

    @Override
    public void onInit(boolean initResult) {
        // no op
    }
}
