/*
 * Runs on the UI thread after a successful render: opens the edit screen with the rendered path,
 * which also clears the pending request, and then closes the shared progress dialog.
 */
package us.renbenix.edit.sdk.base;

final class EditResultRunnable implements Runnable {

    private EditRenderCallback callback;
    private String path;

    EditResultRunnable(EditRenderCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final void run() {
        callback.editTask.editSdk.jumpToEditActivity(path);
        PGEditSDK editSdk = callback.editTask.editSdk;
        if (editSdk.mProgressDialog != null) {
            editSdk.mProgressDialog.dismiss();
            editSdk.mProgressDialog = null;
        }
    }
}
