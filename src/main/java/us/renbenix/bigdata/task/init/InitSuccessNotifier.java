/*
 * Delivers onInit only for a true result; a false result produces no onInit call, leaving the
 * error notice as the only signal.
 */
package us.renbenix.bigdata.task.init;

class InitSuccessNotifier implements Runnable{
    final InitTask task;
    final boolean success;

    InitSuccessNotifier(InitTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if(success){
            task.callback.onInit(success);
        }
    }
}
