/*
 * Steps the session history forward one entry and decodes that step's file. The bitmap goes to the
 * editor's handler as code 5, the same path undo uses.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import us.renbenix.edit.sdk.base.editor.HistoryStep;

/**
 * Decodes the redo history step and posts it to the handler
 *
 */
final class DecodeLastRunnable implements Runnable {

    private EditController editor;

    DecodeLastRunnable(EditController editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        // Uses the same editor lock as the undo runnable, so a redo cannot run in the middle of an
        // undo.
        synchronized (editor) {
            HistoryStep history = editor.sessionData.redo();
            // When there is no step to redo, nothing is posted.
            if (history != null) {
                bitmap = BitmapFactory.decodeFile(history.getPath());
                editor.handler.obtainMessage(5, bitmap).sendToTarget();
            }
        }
    }
}
