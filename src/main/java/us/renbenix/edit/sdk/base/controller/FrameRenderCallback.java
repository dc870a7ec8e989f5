/*
 * Success callback for the first render started in FrameController.init. On success it moves the
 * GL surface setup onto the UI thread through RenderRunnable; a failure does nothing.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.render.SuccessCallback;

final class FrameRenderCallback implements SuccessCallback {
    /**
     * Package-visible so that RenderRunnable can reach the controller.
     */
    final FrameController controller;

    FrameRenderCallback(FrameController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFail() {
    }

    @Override
    public final void onSuccess() {
        controller.activity.runOnUiThread(new RenderRunnable(this));
    }
}
