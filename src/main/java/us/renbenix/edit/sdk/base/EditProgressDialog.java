/*
 * Modal progress dialog styled with the SDKThemeDialog style and the pg_sdk_edit_progress_dialog
 * layout, both found by name.
 */
package us.renbenix.edit.sdk.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

final class EditProgressDialog extends ProgressDialog {
    private PGEditSDK editSdk;

    public EditProgressDialog(PGEditSDK editSdk, Context context) {
        super(context, BitmapUtils.getStyleId(context, "SDKThemeDialog"));
        this.editSdk = editSdk;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(
                BitmapUtils.getLayoutId(getContext(), "pg_sdk_edit_progress_dialog"), null);
        contentView.setVisibility(View.VISIBLE);
        // Sets the view through editSdk.mProgressDialog rather than this, so the dialog must be
        // stored in that field before show() first calls onCreate, as both its creators do.
        editSdk.mProgressDialog.setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }
}
