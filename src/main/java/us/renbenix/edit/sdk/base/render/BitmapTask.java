/*
 * Render task that loads a Bitmap as input and runs the effect. It then draws the result into a
 * screen area of the set size and reports success or failure.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

import us.renbenix.edit.sdk.core.utils.Logger;

public class BitmapTask extends RenderTask {
    private static final String TAG = BitmapTask.class.getSimpleName();
    private Bitmap bitmap;
    /**
     * Width and height for the screen draw; both stay zero until setSize is called.
     */
    private int width;
    private int height;

    public final void setSize(int width2, int height2) {
        this.width = width2;
        this.height = height2;
    }

    public final void setBitmap(Bitmap bitmap2) {
        this.bitmap = bitmap2;
    }

    @Override
    public final boolean prepareInput() {
        if (!this.renderer.setImage(this.bitmap)) {
            Logger.info(TAG, "setImageFromBitmap fail, mBitmap = " + this.bitmap);
            return false;
        }
        return true;
    }

    @Override
    public final void produceOutput() {
        if (!this.renderer.getMakedImage2Screen(0, 0, 0, this.width, this.height)) {
            if (this.failCallback != null) {
                this.failCallback.onFail();
            }
            Logger.info(TAG, "getMakedImage2Screen is fail");
            return;
        }
        // A non-null callback must implement SuccessCallback, since it is cast below.
        if (this.failCallback != null) {
            ((SuccessCallback) this.failCallback).onSuccess();
        }
    }
}
