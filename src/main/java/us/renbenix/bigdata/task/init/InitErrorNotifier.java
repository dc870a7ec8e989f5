/*
 * Runnable that delivers a stored error and result type to the task's callback, so InitTask can
 * run it inline or post it to a Handler.
 */
package us.renbenix.bigdata.task.init;

import us.renbenix.bigdata.result.UploadResult;

class InitErrorNotifier implements Runnable{
    final InitTask task;
    final Throwable error;
    final UploadResult errorType;

    InitErrorNotifier(InitTask task, Throwable error, UploadResult errorType) {
        this.task = task;
        this.error = error;
        this.errorType = errorType;
    }

    @Override
    public void run() {
        task.callback.onError(error, errorType);
    }
}
