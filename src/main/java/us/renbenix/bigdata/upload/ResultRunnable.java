/*
 * When run, passes the stored success flag to the owning task's callback via onInit.
 */
package us.renbenix.bigdata.upload;

class ResultRunnable implements Runnable {
    final UploadTask task;
    final boolean success;

    ResultRunnable(UploadTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        task.callback.onInit(success);
    }
}
