/*
 * Turns a bitmap into one row-major array of ARGB ints, width by height, and loads it into slot 0
 * of the render task before applying the bundle's adjustments.
 */
package us.renbenix.edit.sdk.core.effect.input;

import android.graphics.Bitmap;
import android.os.Bundle;

import us.renbenix.edit.sdk.core.effect.RenderTask;

/**
 * A bitmap input, given to the renderer as ARGB pixels.
 */
public class BitmapInput extends InputHandler {

    @Override
    public boolean setInputImage(RenderTask task, Object data, Bundle bundle) {
        Bitmap bitmap = (Bitmap) data;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // adjust runs only after the pixels have loaded.
        return task.setImageFromARGB(0, pixels, bitmap.getWidth(), bitmap.getHeight()) && adjust(task, bundle);
    }
}
