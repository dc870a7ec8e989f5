/*
 * Render callback for LightingController that ignores failure and, on success, moves the surface
 * restore onto the UI thread.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.render.SuccessCallback;

final class ResultCallback implements SuccessCallback {
    final LightingController owner;

    ResultCallback(LightingController controller) {
        this.owner = controller;
    }

    @Override
    public final void onFail() {
    }

    @Override
    public final void onSuccess() {
        owner.activity.runOnUiThread(new SurfaceRestoreTask(this));
    }
}
