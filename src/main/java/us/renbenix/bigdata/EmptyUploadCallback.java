/*
 * Callback given to the init upload in initUpload; every method is empty, so that request's
 * outcome has no effect.
 */
package us.renbenix.bigdata;

import us.renbenix.bigdata.callback.Callback;
import us.renbenix.bigdata.result.UploadResult;

class EmptyUploadCallback implements Callback {
    final BigDataUploader uploader;

    EmptyUploadCallback(BigDataUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onError(Throwable error, UploadResult result) {
    }

    @Override
    public void onSuccess(UploadConfig config) {
    }

    @Override
    public void onInit(boolean success) {
    }
}
