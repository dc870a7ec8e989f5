/*
 * Carries render results from the image library back to the edit flow: it first releases the image
 * SDK it was given, then, if the launching activity is still present and not finishing, posts a
 * UI-thread runnable that either closes the progress dialog or opens the edit screen with the
 * output.
 */
package us.renbenix.edit.sdk.base;

import us.renbenix.androidsdk.PGImageSDK;

public final class EditRenderCallback implements EditCallback {
    PGImageSDK imageSdk;
    EditImageTask editTask;

    public EditRenderCallback() {
    }

    EditRenderCallback(EditImageTask editTask, PGImageSDK editSdk) {
        this.editTask = editTask;
        this.imageSdk = editSdk;
    }

    @Override
    public final void onEditFailed() {
        imageSdk.destroySDK();
        if (editTask.editSdk.mActivity == null
                || editTask.editSdk.mActivity.isFinishing()) {
            return;
        }
        editTask.editSdk.mActivity.runOnUiThread(new DismissDialogRunnable(this));
    }

    @Override
    public final void onEditSucceeded(String outPath) {
        imageSdk.destroySDK();
        if (editTask.editSdk.mActivity == null
                || editTask.editSdk.mActivity.isFinishing()) {
            return;
        }
        editTask.editSdk.mActivity.runOnUiThread(new EditResultRunnable(this, outPath));
    }
}
