/*
 * Finishes applying a LightingController result: it shows the photo's current bitmap in the layout
 * host, recycles and drops previousBitmap, dismisses the controller in advanced menu mode,
 * destroys the panel and finally tells the ModeSwitcher to update.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.EditPreferences;

final class PhotoApplyTask implements Runnable {
    private LightingController owner;
    private ModeSwitcher callback;

    PhotoApplyTask(LightingController lightingController, ModeSwitcher photoRenderHandler) {
        this.owner = lightingController;
        this.callback = photoRenderHandler;
    }

    @Override
    public final void run() {
        owner.panel.getLayoutHost().setImageViewPhoto(owner.photo.currentBitmap);
        owner.previousBitmap.recycle();
        owner.previousBitmap = null;
        if (EditPreferences.MENU_MODE_ADVANCED == EditPreferences.getMenuMode(owner.appContext)) {
            owner.dismiss();
        }
        owner.panel.onDestroy();
        callback.update();
    }
}
