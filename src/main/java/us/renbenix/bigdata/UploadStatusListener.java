/*
 * Listener that InitRunnable registers with LogManager: after a successful finish while the type
 * is batchInQuantum it starts the default data upload through fetchConfig, using the runnable's
 * uploader and context.
 */
package us.renbenix.bigdata;

import us.renbenix.bigdata.log.LogManager;
import us.renbenix.bigdata.log.UploadListener;

class UploadStatusListener implements UploadListener {
    final InitRunnable initRunnable;

    UploadStatusListener(InitRunnable initRunnable) {
        this.initRunnable = initRunnable;
    }

    @Override
    public void onFinished(boolean success) {
        if (success) {
            String type = LogManager.getInstance().getUploadType();
            if (UploadType.batchInQuantum.name().equals(type)) {
                initRunnable.uploader.fetchConfig(initRunnable.context);
            }
        }
    }
}
