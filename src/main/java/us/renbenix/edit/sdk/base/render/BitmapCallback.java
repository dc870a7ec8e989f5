/*
 * Callback that receives the rendered image as a Bitmap, or a failure through onFail.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

public interface BitmapCallback extends FailCallback {
    void onBitmap(Bitmap bitmap);
}
