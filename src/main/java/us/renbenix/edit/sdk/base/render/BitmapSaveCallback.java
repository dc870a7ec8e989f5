/*
 * Turns a bitmap result into a success or failure report. The bitmap is written as a JPEG to the
 * stored path, and the wrapped listener learns whether that worked.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

import us.renbenix.edit.sdk.base.BitmapUtils;

final class BitmapSaveCallback implements BitmapCallback {
    private String outputPath;
    private SuccessCallback listener;

    BitmapSaveCallback(String outputPath2, SuccessCallback listener2) {
        this.outputPath = outputPath2;
        this.listener = listener2;
    }

    /**
     * A render failure passes straight through to the wrapped listener.
     */
    @Override
    public final void onFail() {
        this.listener.onFail();
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        // Success is reported only when the save succeeds.
        if (BitmapUtils.saveBitmapAsJpeg(bitmap, this.outputPath)) {
            this.listener.onSuccess();
        } else {
            this.listener.onFail();
        }
    }
}
