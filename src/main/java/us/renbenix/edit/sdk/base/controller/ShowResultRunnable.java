/*
 * Runs on the UI thread after saving a step fails; it destroys the owner's panel and detaches it
 * from the application context.
 */
package us.renbenix.edit.sdk.base.controller;

/**
 *
 * ShowResult runnable
 *
 */
final class ShowResultRunnable implements Runnable{
    private ControllerCallback parent;

    ShowResultRunnable(ControllerCallback parent){
        this.parent = parent;
    }
    @Override
    public final void run() {
        parent.owner.panel.onDestroy();
        parent.owner.panel.detachContext(parent.owner.appContext);
    }
}
