package us.renbenix.edit.sdk.base.editor;

import android.graphics.Bitmap;

/**
 * The photo being edited: the current picture, which each applied step replaces, and the copy of
 * the picture as it was loaded, which the GL surface renders.
 */
public final class PhotoHolder {
    /**
     * Each render reads this field when it starts, so replacing it changes the input of the next
     * render.
     */
    public Bitmap currentBitmap;
    public Bitmap originalBitmap;
}
