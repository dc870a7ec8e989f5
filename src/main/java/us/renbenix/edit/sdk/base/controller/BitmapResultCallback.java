/*
 * Carries one gesture's values to the preview handler. When the screen capture delivers a bitmap,
 * the bitmap and the values are packed under the keys "bitmap" and "values" and sent as message 1,
 * and PreviewMessageHandler unpacks them.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.edit.sdk.base.render.BitmapCallback;

final class BitmapResultCallback implements BitmapCallback {

    private TiltShiftChangeListener listener;
    private float[][] values;

    BitmapResultCallback(TiltShiftChangeListener listener, float[][] values) {
        super();
        this.listener = listener;
        this.values = values;
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("bitmap", bitmap);
        params.put("values", values);
        listener.controller.previewHandler.
                obtainMessage(1, params).
                sendToTarget();
    }
}
