/*
 * Sets the listener's view to GONE only if at least 1000 ms have passed since lastShowTime, so a
 * recent show keeps it visible.
 */
package us.renbenix.edit.sdk.base.view;

import android.view.View;

class AutoHideRunnable implements Runnable{
    final AutoHideAnimationListener owner;

    AutoHideRunnable ( AutoHideAnimationListener owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - owner.view.lastShowTime >= 1000) {
            owner.view.setVisibility(View.GONE);
        }
    }
}
