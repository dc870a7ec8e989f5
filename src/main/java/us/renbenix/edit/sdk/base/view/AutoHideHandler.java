/*
 * Handler that ignores the message contents and, on each dispatch, calls fadeOut on the view only
 * if 1000 ms or more have passed since its lastShowTime.
 */
package us.renbenix.edit.sdk.base.view;

import android.os.Handler;
import android.os.Message;

class AutoHideHandler extends Handler {
    final PGEditAutoHideTextView view;

    AutoHideHandler(PGEditAutoHideTextView view) {
        this.view = view;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (System.currentTimeMillis() - view.lastShowTime >= 1000) {
            view.fadeOut();
        }
    }
}
