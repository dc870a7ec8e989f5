/*
 * Renderer that drives one RenderTask through a render pass. rendererAction clears image slots,
 * lets the task load its input and apply the effect, then lets the task produce output or report
 * failure. setTask must run before rendererAction, because the task field is used without a null
 * check and setTask also points the task back at this renderer. The remaining overrides only
 * forward to the base renderer.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;

public class EffectRenderer extends PGRendererMethod {
    private RenderTask task;

    protected final void finishTask(boolean success) {
        this.task.finish(success);
    }

    public final void setTask(RenderTask task2) {
        this.task = task2;
        this.task.setConfig(this);
    }

    /**
     * Copies the bitmap's pixels into a width*height int array, one row per stride, and loads them
     * into slot 0. A 200x100 bitmap gives 20000 ints. Returns false for a null bitmap.
     */
    public final boolean setImage(Bitmap bitmap) {
        if (bitmap != null) {
            int[] pixels = new int[(bitmap.getWidth() * bitmap.getHeight())];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return setImageFromARGB(0, pixels, bitmap.getWidth(), bitmap.getHeight());
        }
        return false;
    }

    @Override
    public boolean adjustImage(int imageIndex, boolean rotated, int level, PGRect rect, boolean visible, boolean active, int type, boolean apply) {
        return super.adjustImage(imageIndex, rotated, level, rect, visible, active, type, apply);
    }

    @Override
    public PGColorBuffer getMakedImage2Buffer() {
        return super.getMakedImage2Buffer();
    }

    @Override
    public boolean getMakedImage2JpegFile(String path, int quality) {
        return super.getMakedImage2JpegFile(path, quality);
    }

    @Override
    public boolean getMakedImage2Screen(int index, int x, int y, int width, int height) {
        return super.getMakedImage2Screen(index, x, y, width, height);
    }

    @Override
    public boolean make() {
        return super.make();
    }

    @Override
    public void rendererAction() {
        RenderTask.reset();
        clearImage(0);
        this.task.clearTexture();
        // When input loading fails, finishTask is not called, so this pass produces neither output
        // nor onFail.
        if (this.task.prepareInput()) {
            finishTask(this.task.applyEffect());
        }
    }

    @Override
    public boolean setEffect(String effect) {
        return super.setEffect(effect);
    }

    @Override
    public boolean setEffectParams(String key, String params) {
        return super.setEffectParams(key, params);
    }

    @Override
    public boolean setImageFromARGB(int index, int[] pixels, int width, int height) {
        return super.setImageFromARGB(index, pixels, width, height);
    }

    @Override
    public boolean setImageFromJPEG(int index, byte[] data) {
        return super.setImageFromJPEG(index, data);
    }

    @Override
    public boolean setImageFromPath(int index, String path) {
        return super.setImageFromPath(index, path);
    }
}
