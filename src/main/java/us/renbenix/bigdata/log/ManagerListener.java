/*
 * Bridges writer events to the manager's UploadListener, read at call time so it may be set after
 * writers exist; only true results are forwarded.
 */
package us.renbenix.bigdata.log;

class ManagerListener implements WriterListener {
    final LogManager manager;

    ManagerListener(LogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFinished(boolean isSuccess) {
        if (manager.listener == null) {
            return;
        }
        if (isSuccess) {
            manager.listener.onFinished(isSuccess);
        }
    }
}
