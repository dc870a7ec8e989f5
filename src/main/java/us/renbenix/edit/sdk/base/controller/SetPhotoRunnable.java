/*
 * Final UI step of a save, posted by onBitmapReady. It shows the new current bitmap first and then
 * recycles the replaced one, which onBitmapReady must already have placed in backupBitmap.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.EditPreferences;

final class SetPhotoRunnable implements Runnable {

    private ModeSwitcher callback;
    private TiltShiftController controller;

    SetPhotoRunnable(TiltShiftController tiltShiftController, ModeSwitcher callback) {
        controller = tiltShiftController;
        this.callback = callback;
    }

    @Override
    public void run() {
        controller.panel.getLayoutHost().setImageViewPhoto(
                controller.photo.currentBitmap);
        controller.backupBitmap.recycle();
        controller.backupBitmap = null;
        // Advanced menu mode also leaves the tilt-shift mode before the panel is destroyed and the
        // switcher updated.
        if (EditPreferences.MENU_MODE_ADVANCED == EditPreferences
                .getMenuMode(controller.appContext)) {
            controller.dismiss();
        }
        controller.panel.onDestroy();
        callback.update();
    }
}
