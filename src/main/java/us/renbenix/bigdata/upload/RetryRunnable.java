/*
 * When run, calls the owning task's callback onSuccess with a null argument.
 */
package us.renbenix.bigdata.upload;

class RetryRunnable implements Runnable {
    final UploadTask task;

    RetryRunnable(UploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onSuccess(null);
    }
}
