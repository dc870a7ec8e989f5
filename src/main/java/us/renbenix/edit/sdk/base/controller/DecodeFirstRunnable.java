/*
 * Steps the session history back one entry and decodes that step's saved file. The bitmap goes to
 * the editor's handler as code 5, which makes it the current photo.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import us.renbenix.edit.sdk.base.editor.HistoryStep;

/**
 * Decodes the undo history step and posts it to the handler
 *
 */
final class DecodeFirstRunnable implements Runnable {

    private EditController editor;

    DecodeFirstRunnable(EditController editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        // Locks the editor, as the redo runnable does, so undo and redo steps with their decodes
        // do not interleave.
        synchronized (editor) {
            HistoryStep history = editor.sessionData.undo();
            // When there is no step to undo, no message is sent.
            if (history != null) {
                bitmap = BitmapFactory.decodeFile(history.getPath());
                editor.handler.obtainMessage(5, bitmap).sendToTarget();
            }
        }
    }
}
