/*
 * Runs on the UI thread after a failed render to dismiss the progress dialog shared through the
 * SDK object and clear that field.
 */
package us.renbenix.edit.sdk.base;

final class DismissDialogRunnable implements Runnable {
    private EditRenderCallback callback;

    DismissDialogRunnable(EditRenderCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        PGEditSDK editSdk = callback.editTask.editSdk;
        if (editSdk.mProgressDialog != null) {
            editSdk.mProgressDialog.dismiss();
            editSdk.mProgressDialog = null;
        }
    }
}
