/*
 * Render task that takes a Bitmap as input and hands the rendered result back as a new ARGB_8888
 * Bitmap through a BitmapCallback.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.edit.sdk.core.utils.Logger;

public class BufferBitmapTask extends RenderTask {
    private static final String TAG = BufferBitmapTask.class.getSimpleName();
    private Bitmap bitmap;

    public final void setBitmap(Bitmap bitmap2) {
        this.bitmap = bitmap2;
    }

    @Override
    public final boolean prepareInput() {
        // A null bitmap makes setImage return false, and rendererAction then skips both the effect
        // and the output step.
        if (!this.renderer.setImage(this.bitmap)) {
            Logger.info(TAG, "setImageFromBitmap fail, mBitmap = " + this.bitmap);
            return false;
        }
        return true;
    }

    @Override
    public final void produceOutput() {
        PGColorBuffer pgColorBuffer = this.renderer.getMakedImage2Buffer();
        if (pgColorBuffer == null) {
            if (this.failCallback != null) {
                this.failCallback.onFail();
            }
            Logger.info(TAG, "getMakedImage2Buffer is null");
            return;
        }
        // The buffer's pixel array and dimensions build the bitmap directly; a 100x80 result, for
        // example, is 8000 ints.
        Bitmap result = Bitmap.createBitmap(pgColorBuffer.getColorBuffer(), pgColorBuffer.getImageWidth(), pgColorBuffer.getImageHeight(), Bitmap.Config.ARGB_8888);
        // A non-null callback must implement BitmapCallback because of this cast.
        if (this.failCallback != null) {
            ((BitmapCallback) this.failCallback).onBitmap(result);
        }
    }
}
