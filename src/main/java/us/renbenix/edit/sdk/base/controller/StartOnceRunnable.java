/*
 * Starts the editor's background work only on the first run, setting isProcessing beforehand.
 * Later runs send code 6, which applies a pending effect or shows the first photo.
 */
package us.renbenix.edit.sdk.base.controller;

/**
 * StartOnce runnable
 *
 */
final class StartOnceRunnable implements Runnable {
    private EditController editor;

    StartOnceRunnable(EditController editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        if (!editor.isProcessing) {
            editor.isProcessing = true;
            editor.runInBackground();
        } else {
            editor.handler.sendEmptyMessage(6);
        }
    }
}
