/*
 * Follows the effect installation started by startEdit: shows the progress dialog when it starts,
 * then on error code 0 continues to image preparation, and on any other code closes the dialog and
 * drops the stored activity, class and input path so the request ends.
 */
package us.renbenix.edit.sdk.base;

import us.renbenix.edit.sdk.base.task.TaskCallback;

final class EditStateListener implements TaskCallback {

    private PGEditSDK editSdk;

    EditStateListener(PGEditSDK editSdk) {
        this.editSdk = editSdk;
    }

    @Override
    public final void onStart() {
        editSdk.mProgressDialog = new EditProgressDialog(editSdk, editSdk.mActivity);
        editSdk.mProgressDialog.show();
    }


    @Override
    public final void onComplete(int errorCode) {
        if (errorCode == 0) {
            editSdk.startEditInternal(editSdk.mActivity, editSdk.mClazz, editSdk.mFilePath);
        } else {
            if (editSdk.mProgressDialog != null) {
                editSdk.mProgressDialog.dismiss();
                editSdk.mProgressDialog = null;
            }
            editSdk.mActivity = null;
            editSdk.mClazz = null;
            editSdk.mFilePath = null;
        }
    }
}
