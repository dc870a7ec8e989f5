/*
 * Finishes an effect render on the UI thread: shows the new photo, recycles the bitmap it
 * displaced, leaves the mode in advanced menu mode and lets the switcher refresh.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.EditPreferences;

/**
 * EffectApply runnable
 *
 */
final class EffectApplyRunnable implements Runnable {
    private EffectController owner;
    private ModeSwitcher callback;

    EffectApplyRunnable(EffectController owner,
                              ModeSwitcher callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        owner.panel.getLayoutHost().setImageViewPhoto(owner.photo.currentBitmap);
        // Recycled only after the view shows the new bitmap; cleared so it is not recycled twice.
        owner.previewBitmap.recycle();
        owner.previewBitmap = null;
        if (EditPreferences.MENU_MODE_ADVANCED == EditPreferences.getMenuMode(owner.appContext)) {
            owner.dismiss();
        }
        owner.panel.onDestroy();
        callback.update();
    }
}
