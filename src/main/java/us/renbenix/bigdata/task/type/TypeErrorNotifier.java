/*
 * Runnable that hands a stored error and result type to the task's callback, so TypeTask can run
 * it inline or post it to a Handler.
 */
package us.renbenix.bigdata.task.type;

import us.renbenix.bigdata.result.UploadResult;

class TypeErrorNotifier implements Runnable{
    final TypeTask task;
    final Throwable error;
    final UploadResult errorType;

    TypeErrorNotifier(TypeTask task, Throwable error, UploadResult errorType) {
        this.task = task;
        this.error = error;
        this.errorType = errorType;
    }

    @Override
    public void run() {
        task.callback.onError(error, errorType);
    }
}
