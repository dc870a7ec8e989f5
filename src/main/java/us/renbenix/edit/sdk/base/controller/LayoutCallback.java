/*
 * Passed to renderBitmap from init. Once that first render succeeds, it moves the layout update
 * onto the UI thread; failure is ignored.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.render.SuccessCallback;

final class LayoutCallback implements SuccessCallback {

    final TiltShiftController controller;

    LayoutCallback(TiltShiftController controller) {
        this.controller = controller;
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccess() {
        // 处理layout的变化
        controller.activity.runOnUiThread(new LayoutRunnable(this));
    }
}
