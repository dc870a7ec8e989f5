/*
 * Records a tracking event, opens a fixed download address in any activity that handles
 * ACTION_VIEW, then closes the about dialog.
 */
package us.renbenix.edit.sdk.base.controller;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import us.renbenix.bigdata.EventTracker;

/**
 * Download click listener
 */
final class DownloadClickListener implements View.OnClickListener {
    private AboutDialog dialog;

    DownloadClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The event is logged before startActivity, so it is recorded even if starting the
        // activity throws and the dialog stays open.
        EventTracker.onEvent(dialog.owner.activity, "id_1_4");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://downloads.example/api/v1/downloadApk?channel=sdk"));
        dialog.owner.activity.startActivity(intent);
        dialog.dismiss();
    }
}
