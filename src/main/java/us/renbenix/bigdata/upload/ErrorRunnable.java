/*
 * Delivers an upload failure to the owning task's callback by calling onError with the stored
 * throwable and result when run.
 */
package us.renbenix.bigdata.upload;

import us.renbenix.bigdata.result.UploadResult;

class ErrorRunnable implements Runnable {
    final UploadTask task;
    final Throwable error;
    final UploadResult result;

    ErrorRunnable(UploadTask task, Throwable error, UploadResult result) {
        this.task = task;
        this.error = error;
        this.result = result;
    }

    @Override
    public void run() {
        task.callback.onError(error, result);
    }
}
