/*
 * Callback used by fetchConfig for the default data upload. On error it cancels UploadManager's
 * work and stops the repeating alarm; success and init notices are only logged.
 */
package us.renbenix.bigdata;

import us.renbenix.bigdata.callback.Callback;
import us.renbenix.bigdata.result.UploadResult;
import us.renbenix.common.log.Logger;

class LogUploadCallback implements Callback {
    final BigDataUploader uploader;

    LogUploadCallback(BigDataUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onError(Throwable error, UploadResult result) {
        Logger.debug("uploadFile onError");
        UploadManager.getInstance().cancel();
        if (uploader.alarmIntent != null && uploader.alarmManager != null) {
            Logger.debug("log startNewTimer-------------------------cancel");
            uploader.alarmManager.cancel(uploader.alarmIntent);
            // Unlike triggerUpload, this leaves uploader.alarmIntent set after cancelling.
            uploader.alarmIntent.cancel();
        }
    }

    @Override
    public void onSuccess(UploadConfig config) {
        Logger.debug("uploadFile onFinish");
    }

    @Override
    public void onInit(boolean success) {
        if (success) {
            Logger.debug("uploadFile success");
        } else {
            Logger.debug("uploadFile doing");
        }
    }
}
