/*
 * Forwards every click to the editor's onEffectTagClicked with the clicked view, and keeps no
 * state of its own.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

/**
 * Simple click listener wrapper for the editor
 */
final class ViewClickListener implements View.OnClickListener {
    private EditController editor;

    ViewClickListener(EditController editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        editor.onEffectTagClicked(v);
    }
}
