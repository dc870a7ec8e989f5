/*
 * Finishes a full-resolution save. On success the output file is decoded within the source's
 * maximum dimension and stored in the history. A stored bitmap goes to onBitmapReady; otherwise
 * ImageErrorRunnable resets the panel on the UI thread. If the render fails, ImageSuccessRunnable
 * tears the panel down instead.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;

import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.base.editor.EditHistory;
import us.renbenix.edit.sdk.base.render.SuccessCallback;

final class ImageLoadCallback implements SuccessCallback {

    final TiltShiftController controller;
    private String path;
    private EditHistory photoData;
    private ModeSwitcher callback;

    ImageLoadCallback(TiltShiftController controller, String path, EditHistory photoData, ModeSwitcher callback) {
        this.controller = controller;
        this.path = path;
        this.photoData = photoData;
        this.callback = callback;
    }

    @Override
    public void onFail() {
        controller.activity.runOnUiThread(new ImageSuccessRunnable(this));
    }

    @Override
    public void onSuccess() {
        Bitmap bitmap = BitmapUtils.decodeBitmap(path, controller.source.getMaxDimension());
        if (photoData.saveBitmap(bitmap, path)) {
            controller.onBitmapReady(bitmap, callback);
        } else {
            controller.activity.runOnUiThread(new ImageErrorRunnable(this));
        }
    }
}
