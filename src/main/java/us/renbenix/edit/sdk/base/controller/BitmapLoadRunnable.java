/*
 * Decodes the editor's input file, capped at the size calculator's maximum dimension, and stores
 * it in the session data. It then reports to the editor's handler: code 1 when saving fails, 3
 * then 2 on success, and 4 when decoding gave no bitmap.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;

import us.renbenix.edit.sdk.base.BitmapUtils;

/**
 * BitmapLoad runnable
 *
 */
final class BitmapLoadRunnable implements Runnable {
    private EditController editor;

    BitmapLoadRunnable(EditController editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        if (editor.inputFile != null) {
            Bitmap bitmap = BitmapUtils.decodeBitmap(editor.inputFile, editor.sizeCalculator.getMaxDimension());
            boolean mark = editor.sessionData.saveBitmap(bitmap, editor.inputFile);
            if (!mark) {
                editor.handler.sendEmptyMessage(1);
            } else if (bitmap != null) {
                editor.photoData.currentBitmap = bitmap;
                // The original is a separate mutable ARGB_8888 copy, so later edits to
                // currentBitmap leave it untouched; message 2 carries this copy.
                editor.photoData.originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                // Both messages go to the same handler, so code 3 (set first photo) is handled
                // before code 2 (show it).
                editor.handler.sendEmptyMessage(3);

                editor.handler.obtainMessage(2, editor.photoData.originalBitmap)
                        .sendToTarget();
            } else {
                editor.handler.sendEmptyMessage(4);
            }
        }
    }
}
