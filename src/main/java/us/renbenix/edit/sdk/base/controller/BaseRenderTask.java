package us.renbenix.edit.sdk.base.controller;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.editor.EditHistory;

/**
 * Runs after the executor's earlier work, then calls the shared saveStep on the UI thread.
 */
final class BaseRenderTask extends PGRendererMethod {

    final BaseEditController controller;
    final EditHistory photoData;
    final ModeSwitcher callback;

    BaseRenderTask(BaseEditController controller, EditHistory photoData, ModeSwitcher callback) {
        super();
        this.controller = controller;
        this.photoData = photoData;
        this.callback = callback;
    }

    @Override
    public void rendererAction() {
        controller.activity.runOnUiThread(new BaseProcessRunnable(this));
    }
}
