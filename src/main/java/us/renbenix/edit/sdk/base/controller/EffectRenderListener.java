/*
 * Reacts to render results for IntensityController. On success it posts a layout change to the UI
 * thread through the controller's activity; on failure it does nothing.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.render.SuccessCallback;

/**
 * Package: us.renbenix.edit.sdk.base.controller
 * Description: 效果渲染监听;
 */
final class EffectRenderListener implements SuccessCallback {
    final IntensityController controller;

    EffectRenderListener(IntensityController instance) {
        this.controller = instance;
    }

    @Override
    public final void onSuccess() {
        // View changes go through runOnUiThread rather than being made on the calling thread.
        controller.activity.runOnUiThread(new SurfaceLayoutRunnable(this));
    }

    @Override
    public final void onFail() {

    }

}
