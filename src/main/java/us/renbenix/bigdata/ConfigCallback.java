/*
 * Callback for the type request started by fetchAndApply: a successful configuration is passed to
 * applyConfig with the context captured at construction, while errors and init notices are
 * ignored.
 */
package us.renbenix.bigdata;

import android.content.Context;

import us.renbenix.bigdata.callback.Callback;
import us.renbenix.bigdata.result.UploadResult;

class ConfigCallback implements Callback {
    final BigDataUploader uploader;
    final Context context;

    ConfigCallback(BigDataUploader uploader, Context context) {
        this.uploader = uploader;
        this.context = context;
    }

    @Override
    public void onError(Throwable error, UploadResult result) {
    }

    @Override
    public void onSuccess(UploadConfig config) {
        uploader.applyConfig(context, config);
    }

    @Override
    public void onInit(boolean success) {
    }
}
