/*
 * Task that loads no input and applies no effect, so finish delivers the renderer's current made
 * image. The image goes first to a BitmapCallback as a new Bitmap, then is drawn into a screen
 * area of the set size.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.edit.sdk.core.utils.Logger;

public class ScreenBufferTask extends RenderTask {
    private static final String TAG = ScreenBufferTask.class.getSimpleName();
    private int width;
    private int height;

    /**
     * Size for the screen draw; both values stay zero until set.
     */
    public final void setSize(int width2, int height2) {
        this.width = width2;
        this.height = height2;
    }

    @Override
    public final boolean applyEffect() {
        return true;
    }

    @Override
    public final boolean prepareInput() {
        return true;
    }

    @Override
    public final void produceOutput() {
        PGColorBuffer pgColorBuffer = this.renderer.getMakedImage2Buffer();
        if (pgColorBuffer == null) {
            if (this.failCallback != null) {
                this.failCallback.onFail();
            }
            Logger.info(TAG, "pgColorBuffer is null");
            return;
        }
        Bitmap result = Bitmap.createBitmap(pgColorBuffer.getColorBuffer(), pgColorBuffer.getImageWidth(), pgColorBuffer.getImageHeight(), Bitmap.Config.ARGB_8888);
        // A non-null callback must implement BitmapCallback.
        if (this.failCallback != null) {
            ((BitmapCallback) this.failCallback).onBitmap(result);
        }
        // A failed screen draw is only logged, since the callback has already received the bitmap.
        if (!this.renderer.getMakedImage2Screen(0, 0, 0, this.width, this.height)) {
            Logger.info(TAG, "getMakedImage2Screen is fail");
        }
    }
}
