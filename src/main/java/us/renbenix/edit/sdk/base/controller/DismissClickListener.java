/*
 * Closes the about dialog it was built with whenever the attached view is clicked; it keeps no
 * other state.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

/**
 * Dismiss click listener
 *
 */
final class DismissClickListener implements View.OnClickListener {
    private AboutDialog dialog;

    DismissClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
