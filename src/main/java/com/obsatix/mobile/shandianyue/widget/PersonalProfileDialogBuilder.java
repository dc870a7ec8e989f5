/*
 * Wraps a TwoButtonDialog and acts as its listener, turning its left and right clicks into the
 * DialogCallback's cancel and submit calls.
 */
package com.obsatix.mobile.shandianyue.widget;

import android.app.Activity;

/**
 * The dialog that asks to confirm the first profile before it is sent: the left button cancels,
 * the right one submits.
 */
public class PersonalProfileDialogBuilder implements TwoButtonDialog.TwoButtonDialogListener {
    public interface DialogCallback {
        void onDialogCancel();

        void submitProfile();
    }

    private final TwoButtonDialog dialog;
    /**
     * Null until setmCallback is called; clicks before then reach no one.
     */
    private DialogCallback callback = null;

    public PersonalProfileDialogBuilder(Activity activity) {
        // The dialog is built once per builder and reused for every show.
        dialog = new TwoButtonDialog(activity);
        dialog.setListener(this);
    }

    public void setContentText(String text) {
        dialog.setContentText(text);
    }

    public void setmCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * This class closes the dialog only here, never on a click, so callers dismiss it themselves.
     */
    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void onLeftClick() {
        if (callback != null) {
            callback.onDialogCancel();
        }
    }

    @Override
    public void onRightClick() {
        if (callback != null) {
            callback.submitProfile();
        }
    }

    @Override
    public void onDialogShown() {
    }
}
