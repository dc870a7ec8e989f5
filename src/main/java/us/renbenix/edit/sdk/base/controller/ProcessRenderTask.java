/*
 * Queued by loadPhoto on the render executor. When the executor runs it, it posts ProcessRunnable
 * to the UI thread, which starts the full-resolution render ending in ImageLoadCallback.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.editor.EditHistory;

final class ProcessRenderTask extends PGRendererMethod {

    final TiltShiftController controller;
    final EditHistory photoData;
    final ModeSwitcher callback;

    ProcessRenderTask(TiltShiftController controller, EditHistory photoData, ModeSwitcher callback) {
        super();
        this.controller = controller;
        this.photoData = photoData;
        this.callback = callback;
    }

    @Override
    public void rendererAction() {
        controller.activity.runOnUiThread(new ProcessRunnable(this));
    }
}
