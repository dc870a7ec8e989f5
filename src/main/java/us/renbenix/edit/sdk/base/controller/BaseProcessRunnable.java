/*
 * Posted by BaseRenderTask when the executor reaches it, and passes that task's controller,
 * history and mode switcher to saveStep.
 */
package us.renbenix.edit.sdk.base.controller;

/**
 * Calls saveStep on the UI thread.
 */
final class BaseProcessRunnable implements Runnable {

    private BaseRenderTask task;

    BaseProcessRunnable(BaseRenderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BaseEditController.saveStep(task.controller, task.photoData, task.callback);
    }
}
