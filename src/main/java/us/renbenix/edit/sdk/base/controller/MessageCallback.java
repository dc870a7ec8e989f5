/*
 * Failure sends code 8, which destroys the edit view and detaches its context; success sends code
 * 7, which the handler hands to onHandleMessage.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.render.SuccessCallback;

/**
 * Forwards the render result to the editor's handler.
 *
 */
final class MessageCallback implements SuccessCallback {
    private EditController editor;

    MessageCallback(EditController editor) {
        this.editor = editor;
    }

    @Override
    public final void onFail() {
        editor.handler.sendEmptyMessage(8);
    }

    @Override
    public final void onSuccess() {
        editor.handler.sendEmptyMessage(7);
    }

}
