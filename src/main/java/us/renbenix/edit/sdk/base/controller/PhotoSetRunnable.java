/*
 * Puts the current bitmap on the image view and releases the intensity controller's saved bitmap.
 * In advanced menu mode it also closes the controller, then tears down the panel and notifies the
 * ModeSwitcher. The steps run in a fixed order, and the callback comes last.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.EditPreferences;

/**
 * Package: us.renbenix.edit.sdk.base.controller
 * Description: 修改展示图和缓存;
 */
final class PhotoSetRunnable implements Runnable {

    private IntensityController controller;
    private ModeSwitcher callback;

    PhotoSetRunnable(IntensityController instance, ModeSwitcher callback) {
        this.controller = instance;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The view is switched to the current bitmap before the saved one is recycled, so it is
        // not left showing a recycled bitmap.
        controller.panel.getLayoutHost().setImageViewPhoto(controller.photo.currentBitmap);
        controller.savedBitmap.recycle();
        // Clears the controller's reference after recycling.
        IntensityController.clearSavedBitmap(controller);
        // In simple mode the controller is not dismissed here.
        if (EditPreferences.MENU_MODE_ADVANCED == EditPreferences.getMenuMode(controller.appContext)) {
            controller.dismiss();
        }
        controller.panel.onDestroy();
        callback.update();
    }
}
